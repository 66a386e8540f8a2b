// Stands in for com.filechooser.android.lib.dialog.ChooserDialog (not served): a dialog that lists
// the files of a start folder whose names match a regular expression and hands the chosen one to
// a listener.
package com.filechooser.android.lib.dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class ChooserDialog {
    public interface ChosenListener {
        void onChosen(String path, File pathFile);
    }

    private Context context;
    private boolean dirOnly;
    private boolean allowHidden;
    private Pattern filter;
    private File start;
    private int titleRes, okRes, cancelRes;
    private ChosenListener listener;
    private AlertDialog dialog;

    public ChooserDialog with(Context context) {
        this.context = context;
        return this;
    }

    public ChooserDialog withFilterRegex(boolean dirOnly, boolean allowHidden, String regex) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        this.filter = Pattern.compile(regex);
        return this;
    }

    public ChooserDialog withStartFile(String startFile) {
        this.start = new File(startFile);
        return this;
    }

    public ChooserDialog withResources(int titleRes, int okRes, int cancelRes) {
        this.titleRes = titleRes;
        this.okRes = okRes;
        this.cancelRes = cancelRes;
        return this;
    }

    public ChooserDialog withChosenListener(ChosenListener listener) {
        this.listener = listener;
        return this;
    }

    public ChooserDialog build() {
        List<File> files = new ArrayList<>();
        File[] all = start == null ? null : start.listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File f : all) {
                if (f.isDirectory() == dirOnly && (allowHidden || !f.isHidden())
                        && (filter == null || filter.matcher(f.getName()).matches())) {
                    files.add(f);
                }
            }
        }
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }
        int[] selected = {names.length > 0 ? 0 : -1};
        dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setSingleChoiceItems(names, selected[0], (d, which) -> selected[0] = which)
                .setPositiveButton(okRes, (d, which) -> {
                    if (selected[0] >= 0 && listener != null) {
                        File file = files.get(selected[0]);
                        listener.onChosen(file.getAbsolutePath(), file);
                    }
                })
                .setNegativeButton(cancelRes, null)
                .create();
        return this;
    }

    public ChooserDialog show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
        return this;
    }
}
