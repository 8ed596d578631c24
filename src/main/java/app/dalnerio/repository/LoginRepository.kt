/*
 * Groups login, registration and verification calls, each run inside safeApiCall; login and
 * verification invoke continuation objects directly, while registration goes through
 * LoginRegisterUserFetch.make().
 */
package app.dalnerio.repository

import app.network.api.ApiInterface
import auth.BaseRepository

class LoginRepository(val apiInterface: ApiInterface) : BaseRepository() {
    suspend fun userLogin(token: String, params: HashMap<String, String>) = safeApiCall { UserLoginContinuation(this, token, params)() }

    suspend fun userRegister(token: String, mobileNumber: String, jwtToken: String) =
        safeApiCall { LoginRegisterUserFetch(this, token, mobileNumber, jwtToken).make() }

    suspend fun verifyUser(mobileNumber: String, code: String) = safeApiCall { VerifyUserContinuation(this, mobileNumber, code)() }

}
