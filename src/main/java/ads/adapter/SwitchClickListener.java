/*
 * Runs one of four click actions picked by kind. Kind 0 sends the clicked row's position and view
 * to the media adapter's click handler. Kind 1 stops the running AI video effect that matches an
 * effect type and closes the fragment's progress dialog. Kind 2 forwards the click to an inner
 * listener and closes a sheet dialog. Any other kind passes the view to a one-argument callback
 * and then dismisses the alert dialog builder. The effects in kind 1 live in shared HwVideoManager
 * state, so they are stopped no matter which fragment built the listener.
 */
package ads.adapter;

import android.app.Dialog;
import android.view.View;

import app.ads.HwVideoManager;

import com.huawei.hms.videoeditor.ai.HVEAIColor;
import com.huawei.hms.videoeditor.ai.HVEAIFaceSmile;
import com.huawei.hms.videoeditor.ai.HVEAITimeLapse;

import ui.dialog.AlertDialogBuilder;
import ui.dialog.SheetDialogBuilder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import model.FileItem;

import app.lanvatia.LanvaTiaFragment;

/**
 * One listener class serves four unrelated click actions; kind picks the action and fixes what
 * target and context must hold, and a mismatch fails with a ClassCastException on click.
 */
public final class SwitchClickListener implements View.OnClickListener {
    // Selects which click action this listener runs
    public final int kind;
    /**
     * Holds the adapter, effect type, inner listener or callback, depending on kind.
     */
    public final Object target;
    /**
     * Holds the row item, fragment or dialog builder that goes with target.
     */
    public final Object context;

    public SwitchClickListener(Object target, Object context, int kind) {
        this.kind = kind;
        this.target = target;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any kind outside 0 to 2 takes the default branch, which needs a Function1 and an
        // AlertDialogBuilder.
        switch (this.kind) {
            case 0:
                // Kind 0 expects target to be a MediaAdapter and context the FileItem of the
                // clicked row.
                MediaAdapter mediaAdapter = (MediaAdapter) this.target;
                FileItem fileItem = (FileItem) this.context;
                Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
                Intrinsics.checkNotNullParameter(fileItem, "$item");
                // With no click handler set, the click is ignored.
                Function2 clickHandler = mediaAdapter.clickHandler;
                if (clickHandler != null) {
                    // The position is looked up at click time, so it reflects the adapter's
                    // current data.
                    int indexOf = mediaAdapter.getData().indexOf(fileItem);
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    clickHandler.invoke(Integer.valueOf(indexOf), view);
                    return;
                }
                return;
            case 1:
                LanvaTiaFragment.AiEffect aiEffect = (LanvaTiaFragment.AiEffect) this.target;
                LanvaTiaFragment lanvaTiaFragment = (LanvaTiaFragment) this.context;
                Intrinsics.checkNotNullParameter(aiEffect, "$type");
                Intrinsics.checkNotNullParameter(lanvaTiaFragment, "this$0");
                // Ordinals 0 and 1 interrupt the color effect, 2 the time-lapse, 3 the smile
                // effect; any other ordinal interrupts nothing but still dismisses the dialog.
                int ordinal = aiEffect.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal == 3) {
                                // The smile effect is read from a static field and may be null if
                                // it was never started.
                                HVEAIFaceSmile hVEAIFaceSmile = HwVideoManager.smileEffect;
                                if (hVEAIFaceSmile != null) {
                                    hVEAIFaceSmile.interruptProcess();
                                }
                            }
                        } else {
                            HwVideoManager hwVideoManager = HwVideoManager.INSTANCE;
                            // The time-lapse effect comes from a getter on the singleton, while
                            // the color and smile effects are read from static fields.
                            HVEAITimeLapse hVEAITimeLapse = hwVideoManager.getTimeLapseEffect();
                            if (hVEAITimeLapse != null) {
                                hVEAITimeLapse.interruptTimeLapse();
                            }
                            // The time-lapse is released even when no effect object exists.
                            hwVideoManager.releaseTimeLapse();
                        }
                    } else {
                        HVEAIColor hVEAIColor = HwVideoManager.colorEffect;
                        if (hVEAIColor != null) {
                            hVEAIColor.interruptProcess();
                        }
                    }
                } else {
                    HVEAIColor hVEAIColor = HwVideoManager.colorEffect;
                    if (hVEAIColor != null) {
                        hVEAIColor.interruptProcess();
                    }
                }
                // With no progress dialog, the effect is still interrupted and nothing is
                // dismissed.
                AlertDialogBuilder alertDialogBuilder = lanvaTiaFragment.progressDialog;
                if (alertDialogBuilder != null) {
                    alertDialogBuilder.dismiss();
                    return;
                }
                return;
            case 2:
                View.OnClickListener onClickListener = (View.OnClickListener) this.target;
                SheetDialogBuilder sheetDialogBuilder = (SheetDialogBuilder) this.context;
                Intrinsics.checkNotNullParameter(sheetDialogBuilder, "this$0");
                if (onClickListener != null) {
                    // The inner listener runs first; a null inner listener still lets the sheet
                    // close.
                    onClickListener.onClick(view);
                }
                Dialog dialog = sheetDialogBuilder.dialog;
                // A sheet whose dialog was never created throws NullPointerException here.
                Intrinsics.checkNotNull(dialog);
                dialog.dismiss();
                return;
            default:
                Function1 listener = (Function1) this.target;
                AlertDialogBuilder dialogBuilder = (AlertDialogBuilder) this.context;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(dialogBuilder, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                // The callback takes only the view. If it throws, dismiss below is skipped and the
                // dialog stays open.
                listener.invoke(view);
                dialogBuilder.dismiss();
                return;
        }
    }
}
