/*
 * Adapts a block written for SourceMeasureScope into the function that a subcompose layout's
 * measure step calls.
 */
package app.ui.saveable

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints

internal class ScopeBlockInvoker(
    private val source: ItemSource,
    private val block: SourceMeasureScope.(Constraints) -> MeasureResult
) : Function2<SubcomposeMeasureScope, Constraints, MeasureResult> {
    /**
     * Each call wraps the given scope and source in a new SourceMeasureScopeImpl and runs block on
     * it with the constraints.
     */
    override fun invoke(scope: SubcomposeMeasureScope, constraints: Constraints) =
        SourceMeasureScopeImpl(source, scope).block(constraints)
}
