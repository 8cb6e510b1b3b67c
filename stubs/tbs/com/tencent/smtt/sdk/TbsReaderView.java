/*
 * Stand-in for the TBS SDK's TbsReaderView, whose renderer can't be had here. It shows the file it
 * is handed plainly: a text file's text, or the name and size of another document.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TbsReaderView extends FrameLayout {
    private static final List<String> TYPES = Arrays.asList("doc", "docx", "ppt", "pptx", "xls", "xlsx", "pdf", "txt");

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    /** The stand-in reports no actions, so the callback is not kept. */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /** True when the loaded core can show files of this extension. */
    public boolean preOpen(String extension, boolean download) {
        return QbSdk.isTbsCoreInited(getContext()) && TYPES.contains(extension.toLowerCase(Locale.ROOT));
    }

    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath", ""));
        TextView text = new TextView(getContext());
        text.setTextSize(16);
        text.setPadding(24, 24, 24, 24);
        try {
            if (file.getName().toLowerCase(Locale.ROOT).endsWith(".txt")) {
                text.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } else {
                text.setText(file.getName() + "（" + file.length() + " 字节）");
            }
        } catch (IOException e) {
            text.setText(e.toString());
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(text);
        removeAllViews();
        addView(scroll);
    }

    public void onStop() {
        removeAllViews();
    }
}
