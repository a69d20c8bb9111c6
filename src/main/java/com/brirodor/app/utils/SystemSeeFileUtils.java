/*
 * Opens a local file in another app by sending an ACTION_VIEW intent whose MIME type is chosen
 * from the ending of the file name. APK files are sent as a separate package-install intent
 * instead. When the view intent cannot be started, the failure is caught and a toast is shown.
 */
package com.brirodor.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.base.frame.utils.XToastUtil;

import java.io.File;

public class SystemSeeFileUtils {
    public static void openFile( Context context,File file) {

        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the activity start even when the context is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Endings are compared case-sensitively and without a dot, and the first matching branch
        // wins. So photo.JPG matches none of these branches, and a.docx takes the docx branch
        // because it does not end with doc.
        if (file.getName().endsWith("jpg") || file.getName().endsWith("png") || file.getName().endsWith("gif") || file.getName().endsWith("bmp")) {//打开图片文件
            intent.setDataAndType(uri, "image/*");
        } else if (file.getName().endsWith("txt")) {//用文本浏览器打开
            intent.setDataAndType(uri, "text/html");
        } else if (file.getName().endsWith("docx")) {//打开word文档
            intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        } else if (file.getName().endsWith("zip")) {//打开zip压缩文件
            intent.setDataAndType(uri, "application/zip");
        } else if (file.getName().endsWith("rar")) {//打开rar压缩文件
            intent.setDataAndType(uri, "application/rar");
        } else if (file.getName().endsWith("pdf")) {//打开pdf
            intent.setDataAndType(uri, "application/pdf");
        } else if (file.getName().endsWith("mp3") || file.getName().endsWith("wav") || file.getName().endsWith("wma")) {//打开音频
            intent.setDataAndType(uri, "audio/");
        } else if (file.getName().endsWith("avi") || file.getName().endsWith("mp4") || file.getName().endsWith("3gp") || file.getName().endsWith("rmvb") || file.getName().endsWith("wmv")) {//打开视频
            intent.setDataAndType(uri, "video/");
        } else if (file.getName().endsWith("doc")) {//打开word文档
            intent.setDataAndType(uri, "application/msword");
        } else if (file.getName().endsWith("xls")) {//打开Excel文档
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (file.getName().endsWith("ppt")) {//打开PPT文档
            intent.setDataAndType(uri, "application/vnd.mspowerpoint");
        } else if (file.getName().endsWith("apk")) {//安装apk
            // The APK case builds its own intent and starts it outside the try block. A failure
            // here therefore propagates to the caller instead of showing the toast.
            Intent intent1 = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setAction(Intent.ACTION_VIEW);
            intent1.addCategory(Intent.CATEGORY_DEFAULT);
            intent1.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent1);
            return;
        } else {
            XToastUtil.showToast(context, "没有打开该文件的应用");
        }
        // When no installed app handles the chosen type, startActivity throws
        // ActivityNotFoundException, which the broad Exception handler catches.
        try {
            context.startActivity(intent);
        }catch (Exception e){
            XToastUtil.showToast(context, "没有打开该文件的应用");
        }

    }
}
