/*
 * A mutable list of asyncDashboard Value items that adds no members of its own.
 */
package app.dalnerio.android.network.models.variations

import app.dalnerio.android.network.models.asyncDashboard.Value

class VariationsData : ArrayList<Value>()
