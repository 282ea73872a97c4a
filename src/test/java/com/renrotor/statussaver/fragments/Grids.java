/*
 * Static helpers shared by the fragment tests, each user step followed by settle() so the main
 * looper runs posted work before the next assertion. Cells are reached through the RecyclerView's
 * view holders, so a position must be laid out, or findViewHolderForAdapterPosition returns null
 * and the lookup throws NullPointerException.
 */
package com.renrotor.statussaver.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrotor.statussaver.R;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.renrotor.statussaver.TestStorage.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on a grid tab: pick the tab, press and tap cells, tap the menu, answer the
 * dialog.
 */
final class Grids {

    static <T extends View> T tab(Activity activity, int position, int grid) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position);
        // Settling after setCurrentItem lets the pager attach the page before the grid is looked
        // up by id.
        settle();
        return activity.findViewById(grid);
    }

    static View cell(RecyclerView grid, int position, int id) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void longPress(RecyclerView grid, int position) {
        // The press goes to the cell's image view, not to its checkbox.
        cell(grid, position, R.id.img).performLongClick();
        settle();
    }

    static void tap(RecyclerView grid, int position) {
        cell(grid, position, R.id.img).performClick();
        settle();
    }

    static List<Boolean> checks(RecyclerView grid) {
        List<Boolean> checks = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View checkBox = cell(grid, i, R.id.chkbox);
            // Hidden checkboxes give null, so the list tells "not in selection mode" apart from
            // "unchecked"; the Checkable cast holds for SmoothCheckBox, which extends CheckBox.
            checks.add(checkBox.getVisibility() == View.VISIBLE ? ((android.widget.Checkable) checkBox).isChecked() : null);
        }
        return checks;
    }

    static void menu(Activity activity, int item) {
        // clickMenuItem dispatches the item as if the user had tapped it in the options menu.
        shadowOf(activity).clickMenuItem(item);
        settle();
    }

    static boolean menuShows(Activity activity, int item) {
        return shadowOf(activity).getOptionsMenu().findItem(item).isVisible();
    }

    /** Answers Yes to the dialog that the last menu tap opened, after checking its question. */
    static void confirm(String question) {
        // Takes the most recently shown dialog, which must be an android.app.AlertDialog for the
        // cast to succeed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The files that the chooser opened by the last menu tap sends, with their type. */
    static List<String> shared(Activity activity, String type) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Several checked files must go out as a single ACTION_SEND_MULTIPLE with one shared type.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(type, send.getType());
        List<String> names = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            names.add(new File(uri.getPath()).getName());
        }
        return names;
    }
}
