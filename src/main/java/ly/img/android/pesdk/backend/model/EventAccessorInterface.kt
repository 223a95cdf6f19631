package ly.img.android.pesdk.backend.model

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Events are plain strings, so names must match the dispatch sites exactly.
 */
interface EventAccessorInterface {
    /** Calls the handlers of [target] for [event]; on an init call only those with doInitCall. */
    fun call(stateHandler: StateHandler, target: Any, event: String, isInitCall: Boolean)
}
