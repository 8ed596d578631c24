package app.dalnerio.android.network.models.authCookies

class AuthCookiesData
