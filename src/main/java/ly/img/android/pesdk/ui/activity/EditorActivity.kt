/*
 * Hosts the editor screen on top of a shared StateHandler. It reads that state, applies theme and
 * orientation, and then reacts to state events through its @OnEvent methods. After the image area
 * is known, it opens a queue of required tools one by one. Save runs a video length check, locks
 * orientation and queues export work on a worker thread. internalStartExport then decides between
 * returning the source untouched, rendering locally or handing off to a background render service.
 * Every outcome reaches setResult, which either broadcasts the result or sets the activity result.
 */
package ly.img.android.pesdk.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.core.app.ActivityCompat

import java.util.concurrent.TimeUnit

import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.AndroidConfiguration
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.EditorSDKResult.Status
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings.ForceTrim
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.headless.RenderServiceDispatcher
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigAspect.ForceCrop
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.utils.PermissionRequest
import ly.img.android.pesdk.ui.widgets.ConfirmPopupView
import ly.img.android.pesdk.ui.widgets.ErrorPopupView
import ly.img.android.pesdk.utils.OrientationSensor
import ly.img.android.pesdk.utils.SequenceRunnable
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TimeUtils

open class EditorActivity : ImgLyActivity() {
  /**
   * The layout resource to load as content view.
   */
  protected open var layoutResource: Int = R.layout.imgly_activity_photo_editor
  /**
   * Anchor for every popup shown by this activity. It falls back to the window decor view when the
   * layout has no R.id.rootView.
   */
  private lateinit var rootView: View
  private lateinit var menuState: UiStateMenu

  @MainThread
  override fun loadContentView() {
    // The theme is applied before setContentView so the inflated views use it.
    setTheme(stateHandler[UiConfigTheme::class].theme)

    stateHandler[LayerListSettings::class].initBackground()

    setContentView(layoutResource)
    rootView = findViewById<View>(R.id.rootView) ?: window.decorView
    menuState = stateHandler[UiStateMenu::class]

    // Registration lets the @OnEvent methods below receive state events. It is undone in
    // onDestroy.
    stateHandler.registerSettingsEventListener(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The state handler is read first because setScreenOrientation reads its orientation config.
    // Orientation is set before super.onCreate and the content view.
    readStateHandler(savedInstanceState)

    setScreenOrientation()
    super.onCreate(savedInstanceState)
    loadContentView()

    // callReady runs only when no non-configuration instance was carried over from a previous
    // activity instance.
    if (lastCustomNonConfigurationInstance == null) {
      stateHandler[EditorShowState::class].callReady()
    }
  }

  /**
   * Ordered queue of tool ids opened by openForceTool: a trim tool first, then the transform tool,
   * then the configured initial tool. It is built lazily on first use, so it reflects the settings
   * at that moment. A NoClassDefFoundError skips only that section.
   */
  private val initialTools: List<String> by lazy {
    ArrayList<String>().apply {
      try {
        if (stateHandler.hasFeature(Feature.TRIM)) {
          // The tool id is resolved lazily, so the provider runs only if a trim mode actually
          // needs it.
          val tool: String? by lazy { InitialToolIdProvider(this@EditorActivity)() }
          val settings = stateHandler[TrimSettings::class]

          when (settings.forceTrimMode) {
            ForceTrim.ALWAYS -> tool?.let { add(it) }
            ForceTrim.IF_NEEDED -> {
              val videoState = stateHandler[VideoState::class]
              // For example, with a 60 s maximum a 90 s video queues the trim tool, while a 30 s
              // video does not.
              if (videoState.durationInNano > settings.maximumVideoLengthInNanoseconds) {
                tool?.let { add(it) }
              }
            }
            else -> {}
          }
        }
      } catch (noClassDefFoundError: NoClassDefFoundError) {
        /* ignore */
      }

      try {
        if (stateHandler.hasFeature(Feature.TRANSFORM)) {
          val forceCropMode = stateHandler[UiConfigAspect::class].forceCropMode
          if (forceCropMode == ForceCrop.SHOW_TOOL_ALWAYS) {
            add(UiConfigMainMenu.TRANSFORM_TOOL_ID)
          } else if (forceCropMode == ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED) {
            val transformSettings = stateHandler.get(TransformSettings::class.java)
            if (transformSettings.needForceCrop()) {
              add(UiConfigMainMenu.TRANSFORM_TOOL_ID)
            }
          }
        }
      } catch (noClassDefFoundError: NoClassDefFoundError) {
        /* ignore */
      }

      stateHandler[UiConfigMainMenu::class].getInitialTool()?.let {
        add(it)
      }

    }
  }

  /**
   * Index of the next entry in initialTools to open.
   */
  private var initialToolRound: Int = 0

  @MainThread
  @OnEvent(value = ["LoadState.SOURCE_IS_BROKEN", "LoadState.SOURCE_IS_UNSUPPORTED"])
  open fun showLoadingErrorDialogIfNecessary() {
    ErrorPopupView(this).setListener { buttonWasClicked: Boolean ->
      if (buttonWasClicked) {
        closeEditor()
      }
    }.show(getString(R.string.pesdk_editor_title_somethingWentWrongAlert),
        getString(R.string.pesdk_editor_text_somethingWentWrongAlert), rootView)
  }

  @MainThread
  @OnEvent("LoadState.IS_READY")
  open fun onSourceInfoReady() {
    showContentToShortError(true)
  }

  /**
   * @return true if it has shown a dialog, which will close this activity
   */
  @MainThread
  open fun showContentToShortError(closeEditor: Boolean): Boolean {
    // The check returns false without showing anything unless the product is VESDK, source info is
    // ready, the video is shorter than the minimum and adding clips is not possible.
    if (product != IMGLYProduct.VESDK) {
      return false
    }

    val loadState = stateHandler[LoadState::class]
    if (!loadState.isSourceInfoReady) {
      return false
    }

    val trimSettings = stateHandler[TrimSettings::class]
    val videoState = stateHandler[VideoState::class]

    val duration = videoState.durationInNano

    if (duration >= trimSettings.minimalVideoLengthInNanoseconds) {
      return false
    }

    // If composition is enabled and clips may be added, a short video is not an error, because the
    // user can extend it.
    val isComposition: Boolean = try {
      val videoCompositionUiSettings = stateHandler[UiConfigComposition::class]
      stateHandler.hasFeature(Feature.COMPOSITION) &&
          videoCompositionUiSettings.allowAddVideoClips
    } catch (ignored: NoClassDefFoundError) {
      false
    }

    if (isComposition) {
      return false
    }

    ErrorPopupView(this).setListener { buttonWasClicked: Boolean ->
      if (buttonWasClicked) {
        closeEditor()
      }
    }.show(getString(R.string.pesdk_editor_title_videoTooShortAlert),
        getString(R.string.pesdk_editor_text_videoTooShortAlert,
            TimeUtils.convertDurationInText(
                trimSettings.minimalVideoLengthInNanoseconds, TimeUnit.NANOSECONDS)),
        rootView)

    return true
  }

  /**
   * The settings dump is taken before stateHandler.release(), so the CANCELED result carries the
   * state being closed.
   */
  private fun closeEditor() {
    val loadSettings = stateHandler[LoadSettings::class]
    val resultBuilder = EditorSDKResult.Builder(Status.CANCELED).also {
      it.product = stateHandler.product
      it.sourceUri = loadSettings.source
      it.settingsList = stateHandler.createSettingsListDump()
    }
    stateHandler.release()

    setResult(resultBuilder)

    finish()
  }

  @MainThread
  @OnEvent(value = ["EditorShowState.IMAGE_RECT", "UiStateMenu.LEAVE_TOOL"])
  protected open fun openForceTool() {
    // Each event opens at most one queued tool and advances the round. With [trim, transform], the
    // first IMAGE_RECT opens trim and leaving trim opens transform. Later events find nothing,
    // because getOrNull returns null past the end.
    initialTools.getOrNull(initialToolRound)?.also {
      menuState.openMainTool(it)
      initialToolRound++
    }
  }

  @MainThread
  @OnEvent(value = ["UiStateMenu.ENTER_GROUND"], doInitCall = false)
  protected open fun onEnterMainMenu(layerListSettings: LayerListSettings) {
    // Returning to the main menu clears the layer selection.
    layerListSettings.selected = null
  }

  @MainThread
  @OnEvent(value = ["UiStateMenu.ACCEPT_CLICKED"], doInitCall = false)
  protected open fun onAcceptClicked() {
    // Accept and cancel both step back in the menu; they differ only in the flag passed to
    // goBackwards.
    menuState.goBackwards(false)
  }

  @MainThread
  @OnEvent(value = ["UiStateMenu.CANCEL_CLICKED"], doInitCall = false)
  protected open fun onCancelClicked() {
    menuState.goBackwards(true)
  }

  @MainThread
  @OnEvent(value = ["UiStateMenu.CLOSE_CLICKED"], doInitCall = false)
  protected open fun onCloseClicked() {
    // Confirmation is asked only when there are changes. The message text depends on the product.
    if (stateHandler.hasChanges()) {
      ConfirmPopupView(this).setListener { positive: Boolean ->
        if (positive) {
          closeEditor()
        }
      }.show(rootView, null,
          getString(if (product == IMGLYProduct.VESDK)
            R.string.pesdk_editor_text_closeVideoEditorAlert
          else
            R.string.pesdk_editor_text_closeImageEditorAlert))
    } else {
      closeEditor()
    }
  }

  @MainThread
  @OnEvent(value = ["UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE"], doInitCall = false)
  protected open fun setScreenOrientation() {
    val orientation = stateHandler[UIConfigScreenOrientation::class]
    val orientationMode = orientation.mode

    // check if manifest value is correctly defined
    if (orientation.manifestValue == null) {
      orientation.manifestValue = requestedOrientation
      if ((orientation.manifestValue == null || orientation.manifestValue!! != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
          && orientationMode != UIConfigScreenOrientation.Mode.MANIFEST
          && (orientation.manifestValue == null || orientationMode.activityInfoId != orientation.manifestValue!!)) {
        throw RuntimeException("You have specified an orientation in the manifest, that differs the value in the settings. Please remove the orientation from the manifest")
      }
    }

    // MANIFEST mode reuses the stored value; any other mode uses its own activityInfoId.
    val orientationToSet: Int = if (orientationMode == UIConfigScreenOrientation.Mode.MANIFEST) {
      orientation.manifestValue ?: requestedOrientation
    } else {
      orientationMode.activityInfoId
    }

    // The assignment is skipped when the orientation already matches.
    if (orientationToSet != requestedOrientation) {
      requestedOrientation = orientationToSet
    }
  }

  @MainThread
  @OnEvent("EditorSaveState.EXPORT_START_IN_BACKGROUND")
  protected open fun onExportRenderingStarts() {
    // Once export continues in the background, the editor activity finishes.
    finish()
  }

  /**
   * Without a broadcast action, the output mode decides whether to render. When no render is
   * needed, the source uri is returned as both input and result. With a broadcast action or a
   * needed render, the output uri is prepared first. A failure there goes to exportUriError;
   * success continues with the second overload.
   */
  internal fun internalStartExport(stateHandler: StateHandler) {
    var needExport = false
    val editorSaveState = stateHandler[EditorSaveState::class]
    if (resultBroadcastAction == null) {
      onExportStart(stateHandler)

      val saveSettings = stateHandler[SaveSettings::class]
      needExport = when (saveSettings.outputMode) {
        OutputMode.EXPORT_ALWAYS -> true
        OutputMode.EXPORT_ONLY_SETTINGS_LIST -> false
        // EXPORT_IF_NECESSARY renders only when the save state reports operations.
        OutputMode.EXPORT_IF_NECESSARY -> editorSaveState.hasOperations(false)
      }

      if (!needExport) {
        val sourceUri = stateHandler[LoadSettings::class].source

        onResultReady(sourceUri, sourceUri, false)
      }
    }


    if (resultBroadcastAction != null || needExport) {
      editorSaveState.prepareOutputUri(this, { this.exportUriError() }, {
        // On Android 13 and later, with the config flag set, notification permission is requested
        // first. Export continues whether it is granted or denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            AndroidConfiguration.askNotificationPermission) {

          val result = ImgLyIntent.ResultDelegator(this)
          PermissionRequest.getPermission(result,
              PermissionRequest.NEEDED_EXPORT_NOTIFICATION_PERMISSION,
              object : PermissionRequest.Response {
                override fun permissionGranted() {
                  internalStartExport(editorSaveState, needExport)
                }

                override fun permissionDenied() {
                  internalStartExport(editorSaveState, needExport)
                }
              })
        } else {
          internalStartExport(editorSaveState, needExport)
        }
      })
    }
  }

  /**
   * Both branches can run. A broadcast action starts the headless render service, and needExport
   * saves locally, then reports through onResultReady with hasExported true.
   */
  internal fun internalStartExport(editorSaveState: EditorSaveState, needExport: Boolean) {
    if (resultBroadcastAction != null) {
      RenderServiceDispatcher.startExport(this, stateHandler, resultBroadcastAction,
          resultBroadcastPermission)
    }

    if (needExport) {
      // Progress is flagged as started before saving begins.
      stateHandler[ProgressState::class].notifyExportStart()
      editorSaveState.saveResult(this) { _: StateHandler, source: Uri?, result: Uri? ->
        this.onResultReady(source, result, true)
      }
    }
  }

  /**
   * setScreenOrientation replaces the lock set by onSaveClicked. The user then gets either a toast
   * or an offer to open this app's settings page.
   */
  protected open fun exportUriError() {
    setScreenOrientation()
    if (ActivityCompat.shouldShowRequestPermissionRationale(this@EditorActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      Toast.makeText(this@EditorActivity,
          getString(R.string.pesdk_editor_write_permission_denied),
          Toast.LENGTH_LONG).show()
    } else {
      ConfirmPopupView(this@EditorActivity).setListener { positive: Boolean ->
        if (positive) {
          val intent = Intent()
          intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
          // A "package" uri built from packageName points ACTION_APPLICATION_DETAILS_SETTINGS at
          // this app.
          val uri = Uri.fromParts("package", packageName, null)
          intent.data = uri
          startActivity(intent)
        }
      }.show(rootView,
          getString(R.string.pesdk_editor_goto_settings_title),
          getString(R.string.pesdk_editor_goto_settings_message),
          getString(R.string.pesdk_editor_goto_settings_ok),
          getString(R.string.pesdk_editor_goto_settings_cancel))
    }
  }

  @OnEvent("UiStateMenu.SAVE_CLICKED")
  protected open fun onSaveClicked() {
    try {
      if (checkIfExportCanStart()) {
        // Orientation stays locked while the export is queued and running.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        // The export work runs on the worker thread, not the main thread.
        ThreadUtils.worker.addTask(startExportRunnable)
      }
    } catch (ignored: NoClassDefFoundError) {
    }
  }

  @WorkerThread
  open fun onExportStart(stateHandler: StateHandler) {}

  @CallSuper
  @MainThread
  open fun onResultReady(inputUri: Uri?, resultUri: Uri?, hasExported: Boolean) {
    // The result runnable is created and invoked immediately on the calling thread.
    ExportResultRunnable("OnResultSaving", hasExported, this, inputUri, resultUri)()
  }

  @WorkerThread
  open fun onExportDone(result: EditorSDKResult): Boolean {
    return true
  }

  /**
   * In broadcast mode the result intent is sent with the configured action and permission.
   * Otherwise CANCELED maps to RESULT_CANCELED and both done states map to RESULT_OK.
   * CANCELED_BY_SYSTEM and EXPORT_STARTED set no result.
   */
  open fun setResult(result: EditorSDKResult.Builder) {
    if (resultBroadcastAction != null) {
      val intent = result.getIntent()
      intent.action = resultBroadcastAction
      sendBroadcast(intent, resultBroadcastPermission)
    } else {
      when (result.status) {
        Status.CANCELED -> setResult(android.app.Activity.RESULT_CANCELED,
            result.getIntent())
        Status.DONE_WITHOUT_EXPORT, Status.EXPORT_DONE -> setResult(
            android.app.Activity.RESULT_OK, result.getIntent())
        Status.CANCELED_BY_SYSTEM, Status.EXPORT_STARTED -> {}
      }
    }
  }

  /**
   * Only video sources are checked. For example, with a 2 s minimum, a 1.5 s trim returns false.
   */
  private fun checkIfExportCanStart(): Boolean {
    if (stateHandler[LoadState::class].sourceType == LoadState.SourceType.VIDEO) {
      val trimSettings = stateHandler[TrimSettings::class]

      val trimLength = trimSettings.trimDurationInNanoseconds
      if (trimLength >= trimSettings.minimalVideoLengthInNanoseconds) {
        return true
      }

      // When the too-short dialog is not shown, for example because composition allows adding
      // clips, the user is offered the composition tool.
      if (!showContentToShortError(false)) {
        ConfirmPopupView(this@EditorActivity).setListener { positive: Boolean ->
          if (positive) {
            menuState.openMainTool("imgly_tool_composition")
          }
        }.show(rootView,
            getString(R.string.pesdk_editor_title_compositionTooShort),
            getString(R.string.pesdk_editor_text_compositionTooShort,
                TimeUtils.convertDurationInText(
                    trimSettings.minimalVideoLengthInNanoseconds, TimeUnit.NANOSECONDS)),
            getString(R.string.pesdk_editor_compositionToShort_ok),
            getString(R.string.pesdk_editor_compositionToShort_cancel))
      }
      // Export does not start in either case; a dialog is left for the user.
      return false
    }
    return true
  }

  override fun onBackPressed() {
    // An open popup consumes back first. After that, the main menu closes the editor, a cancelable
    // tool cancels and any other tool accepts.
    if (!ConfirmPopupView.onBackPressed(rootView)) {
      if (menuState.currentTool is MenuToolPanel) {
        menuState.notifyCloseClicked()
      } else if (menuState.currentTool.isCancelable) {
        menuState.notifyCancelClicked()
      } else {
        menuState.notifyAcceptClicked()
      }
    }
  }

  override fun onResume() {
    super.onResume()

    // Acquired here and released in onPause, so the pair stays balanced across resume cycles.
    RoxSaveOperation.acquireLowPriorityBackgroundEncoding()

    // Any exception or missing class while starting or stopping the smart sticker provider is
    // swallowed.
    try {
      stateHandler[SmartStickerConfig::class].startProvider()
    } catch (ignore: NoClassDefFoundError) {
    } catch (ignore: Exception) {
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                          grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // The result is forwarded so pending PermissionRequest callbacks, such as the export
    // notification request, receive it.
    PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onPause() {
    super.onPause()

    try {
      stateHandler[SmartStickerConfig::class].stopProvider()
    } catch (ignore: NoClassDefFoundError) {
    } catch (ignore: Exception) {
    }

    RoxSaveOperation.releaseLowPriorityBackgroundEncoding()

    // The orientation sensor singleton is stopped whenever the activity pauses.
    OrientationSensor.getInstance().stop()
  }

  override fun onDestroy() {
    stateHandler.unregisterSettingsEventListener(this)
    super.onDestroy()
  }

  /**
   * One runnable instance is created per activity and queued on every save.
   */
  private var startExportRunnable: ThreadUtils.SequencedThreadRunnable =
      StartExportRunnable("startExport", this)
}
