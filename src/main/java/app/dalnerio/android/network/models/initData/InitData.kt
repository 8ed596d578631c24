/*
 * Declares InitData, a class with no properties or members.
 */
package app.dalnerio.android.network.models.initData

class InitData
