package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/** {@link MenuToolPanel} has no {@code @OnEvent} methods, so there is nothing to call. */
public class $MenuToolPanel_EventAccessor implements EventAccessorInterface {
    @Override
    public void call(StateHandler stateHandler, Object target, String event, boolean isInitCall) {
    }
}
