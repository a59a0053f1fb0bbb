/*
 * Shows an image file full screen in a zoomable GestureImageView, with the file path as the title.
 * showImage starts a worker thread that decodes the file sampled to the screen's width and height,
 * then signals the handler to put the result into the view. Any click closes the popup, and a tap
 * on the option icon first calls the listener.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.ui.base.BasePopupWindow;
import com.ralrobex.util.ImageUtils;
import com.polites.android.GestureImageView;

public class ImagePreviewDialog extends BasePopupWindow {
    private GestureImageView imageView;
    private TextView titleText;
    private String imagePath;
    private OptionClickListener listener;
    private Bitmap bitmap;
    private Thread loader;
    /**
     * Runs on the looper of the thread that constructed the dialog, so the view is updated there
     * and not on the loader thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A bitmap decoded after the preview closed is recycled instead of shown.
            if (!ImagePreviewDialog.this.isShowing() && ImagePreviewDialog.this.bitmap != null) {
                recycleBitmap();
                return;
            }
            // If bitmap is null, the view is given null.
            ImagePreviewDialog.this.imageView.setImageBitmap(ImagePreviewDialog.this.bitmap);
        }
    };

    public ImagePreviewDialog(Activity context) {
        super(context, R.layout.dlg_img);
        this.titleText = ((TextView) this.contentView.findViewById(R.id.tv_title));
        this.imageView = ((GestureImageView) this.contentView.findViewById(R.id.iv_image));
        this.contentView.findViewById(R.id.iv_opt).setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(this.contentView);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.maskDrak)));
        setAnimationStyle(R.style.pop_anim_left_right_style);
    }

    /**
     * Does not show the popup itself and returns this for chaining. Each call starts a new loader
     * thread, and the bitmap field is written by that thread and read on the handler's thread.
     */
    public ImagePreviewDialog showImage(OptionClickListener listener, String imagePath) {
        this.imagePath = imagePath;
        this.listener = listener;
        this.titleText.setText(this.imagePath);
        this.loader = new Thread(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) ImagePreviewDialog.this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
                // The screen's width and height are the decode target, for example 1080 by 1920 on
                // such a display.
                ImagePreviewDialog.this.bitmap = ImageUtils.decodeSampled(ImagePreviewDialog.this.imagePath, metrics.widthPixels, metrics.heightPixels);
                ImagePreviewDialog.this.handler.sendEmptyMessage(0);
            }
        });
        this.loader.start();

        return this;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Recycles the bitmap after the window closes. Any error during dismiss is swallowed.
            recycleBitmap();
        } catch (Exception e) {

        }
    }

    /**
     * Recycles the bitmap to release its pixel memory.
     */
    private void recycleBitmap() {
        if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
            this.bitmap.recycle();
            // Set to null so later calls and the handler see no bitmap. The isRecycled check also
            // stops a second recycle.
            this.bitmap = null;
            System.gc();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the option icon just closes the popup.
        if (this.listener != null) {
            switch (v.getId()) {
            case R.id.iv_opt:
                this.listener.onOptionClick();
                break;
            }
        }
        dismissSafely();
    }

    public interface OptionClickListener {
        void onOptionClick();
    }
}
