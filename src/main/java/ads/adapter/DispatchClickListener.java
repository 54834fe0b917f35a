/*
 * Runs one of four click actions, chosen by kind, with target and context cast to the types that
 * action needs on every click. Kind 0 reports the clicked row's position and view to the media
 * adapter's long-click handler. Kind 1 deletes a file, then re-lists the fragment's folder, sorts
 * the files, wraps them and shows them through the fragment's adapter. Kind 2 forwards the click
 * to an inner listener and then closes a sheet dialog. Any other kind hands the view and an alert
 * dialog builder to a two-argument callback.
 */
package ads.adapter;

import android.app.Dialog;
import android.view.View;

import kotlin.collections.CollectionsKt;

import ui.dialog.AlertDialogBuilder;
import ui.dialog.SheetDialogBuilder;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.FileItem;

import app.lanvatia.FileDateComparator;
import app.lanvatia.LanvaTiaFragment2;

import app.util.FileUtils;

/**
 * One listener class serves four click actions; kind picks the action and fixes what target and
 * context must hold.
 */
public final class DispatchClickListener implements View.OnClickListener {
    // Selects which click action this listener runs
    public final int kind;
    /**
     * The object the action works on: an adapter, a file, an inner listener or a callback,
     * depending on kind.
     */
    public final Object target;
    /**
     * The owner the action reads from or reports to, such as the row item, fragment or dialog
     * builder.
     */
    public final Object context;

    public DispatchClickListener(Object target, Object context, int kind) {
        this.kind = kind;
        this.target = target;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds other than 0, 1 and 2 all fall to default, which expects a Function2 and an
        // AlertDialogBuilder.
        switch (this.kind) {
            case 0:
                MediaAdapter mediaAdapter = (MediaAdapter) this.target;
                FileItem fileItem = (FileItem) this.context;
                Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
                Intrinsics.checkNotNullParameter(fileItem, "$item");
                Function2 longClickHandler = mediaAdapter.longClickHandler;
                if (longClickHandler != null) {
                    // The position is looked up when the click happens, so it follows the
                    // adapter's current data rather than where the item was when bound.
                    int indexOf = mediaAdapter.getData().indexOf(fileItem);
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    longClickHandler.invoke(Integer.valueOf(indexOf), view);
                    return;
                }
                return;
            case 1:
                File file = (File) this.target;
                LanvaTiaFragment2 fragment = (LanvaTiaFragment2) this.context;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null file skips deletion, but the folder is still reloaded. The result of
                // delete is ignored.
                if (file != null) {
                    file.delete();
                }
                File folder = fragment.mFilePath;
                if (folder != null) {
                    // listFiles returns null when the path is not a readable directory; list then
                    // stays null and wrapFiles receives null.
                    File[] listFiles = folder.listFiles();
                    List list = null;
                    if (listFiles != null) {
                        List asList = Arrays.asList(listFiles);
                        Intrinsics.checkNotNullExpressionValue(asList, "asList(this)");
                        // Files are ordered with FileDateComparator before being wrapped for
                        // display.
                        list = CollectionsKt.sortedWith(asList, new FileDateComparator());
                    }
                    // The wrapped list is stored on the fragment and cast to ArrayList, so
                    // wrapFiles must return an ArrayList or this throws ClassCastException.
                    ArrayList videoList = (ArrayList) (fragment.videoList = FileUtils.wrapFiles(list));
                    MediaAdapter adapter = fragment.mAdapter;
                    if (adapter != null) {
                        fragment.showVideoList(adapter, videoList);
                        return;
                    } else {
                        // Reached after the file has already been deleted, so a missing adapter
                        // leaves the deletion done but the list unrefreshed.
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                }
                // A null folder path also throws only after the deletion above.
                Intrinsics.throwUninitializedPropertyAccessException("mFilePath");
                throw null;
            case 2:
                View.OnClickListener onClickListener = (View.OnClickListener) this.target;
                SheetDialogBuilder sheetDialogBuilder = (SheetDialogBuilder) this.context;
                Intrinsics.checkNotNullParameter(sheetDialogBuilder, "this$0");
                if (onClickListener != null) {
                    // The inner listener runs before the dismiss; a null inner listener still
                    // closes the dialog.
                    onClickListener.onClick(view);
                }
                Dialog dialog = sheetDialogBuilder.dialog;
                // If the dialog was never created, this throws NullPointerException and nothing is
                // dismissed.
                Intrinsics.checkNotNull(dialog);
                dialog.dismiss();
                return;
            default:
                Function2 listener = (Function2) this.target;
                AlertDialogBuilder alertDialogBuilder = (AlertDialogBuilder) this.context;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(alertDialogBuilder, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                // This kind leaves closing the dialog to the callback, which receives the builder
                // for that purpose.
                listener.invoke(view, alertDialogBuilder);
                return;
        }
    }
}
