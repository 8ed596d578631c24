/*
 * Declares a repository that adds no members beyond those of the base repository.
 */
package app.dalnerio.repository

import auth.BaseRepository

class UnusedRepository : BaseRepository()
