/*
 * Routes event names dispatched by the StateHandler to EditorActivity's handler methods. The first
 * switch holds the events whose handlers also run on an init call, and it returns as soon as one
 * matches. The second switch holds handlers that run only on live dispatches, so an init call
 * skips them. A name in neither switch does nothing.
 */
package ly.img.android.pesdk.ui.activity;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * Calls the {@code @OnEvent} methods of {@link EditorActivity} for their events; on an init call
 * only those with {@code doInitCall}.
 */
public class $EditorActivity_EventAccessor implements EventAccessorInterface {
    @Override
    public void call(StateHandler stateHandler, Object target, String event, boolean isInitCall) {
        EditorActivity activity = (EditorActivity) target;
        switch (event) {
            case "LoadState.SOURCE_IS_BROKEN":
            case "LoadState.SOURCE_IS_UNSUPPORTED":
                activity.showLoadingErrorDialogIfNecessary();
                return;
            case "LoadState.IS_READY":
                activity.onSourceInfoReady();
                return;
            // Two events share one handler by falling through.
            case "EditorShowState.IMAGE_RECT":
            case "UiStateMenu.LEAVE_TOOL":
                activity.openForceTool();
                return;
            case "EditorSaveState.EXPORT_START_IN_BACKGROUND":
                activity.onExportRenderingStarts();
                return;
            case "UiStateMenu.SAVE_CLICKED":
                activity.onSaveClicked();
                return;
        }
        // Reached only by events not matched above, e.g. an init call with
        // UiStateMenu.ACCEPT_CLICKED stops here, while a live one reaches onAcceptClicked.
        if (isInitCall) return;
        switch (event) {
            case "UiStateMenu.ENTER_GROUND":
                // The session's LayerListSettings is fetched on each call and handed to the
                // handler.
                activity.onEnterMainMenu(stateHandler.get(LayerListSettings.class));
                break;
            case "UiStateMenu.ACCEPT_CLICKED":
                activity.onAcceptClicked();
                break;
            case "UiStateMenu.CANCEL_CLICKED":
                activity.onCancelClicked();
                break;
            case "UiStateMenu.CLOSE_CLICKED":
                activity.onCloseClicked();
                break;
            case "UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE":
                activity.setScreenOrientation();
                break;
        }
    }
}
