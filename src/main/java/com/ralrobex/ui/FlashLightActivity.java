/*
 * Uses the camera flash as a torch, toggled by tapping a single image. On Android N (API 24) and
 * later it calls CameraManager.setTorchMode on the first listed camera. On older releases it opens
 * the legacy Camera, starts a preview and sets the flash mode. The isOn flag holds the state each
 * tap flips. onDestroy switches the torch off and releases the legacy camera, and Back must be
 * pressed twice within three seconds to leave.
 */
package com.ralrobex.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralrobex.ui.base.ClickBindingActivity;
import com.ralrobex.ui.base.StatusBarHelper;
import com.cleaner.booster.speed.junk.memory.R;

/**
 * LED手电筒
 */
public class FlashLightActivity extends ClickBindingActivity {

	private ImageView lightImage;

	private long lastBackPress=0;

	/**
	 * Starts false, so the off image is shown first and the first tap calls turnOnTorch.
	 */
	private boolean isOn = false;

    /**
     * Used only below API 24. It is opened on first use and kept until onDestroy releases it.
     */
    private Camera camera;
    /**
     * Used only on API 24 and later. It is fetched lazily together with cameraId and then reused
     * for every toggle.
     */
    private CameraManager cameraManager;
    private String cameraId;

	@Override
	protected void initViews() {
		super.initViews();
		StatusBarHelper.setup(this);
		setContentView(R.layout.activity_flashlight);
		lightImage = (ImageView) findViewById(R.id.iv_light);//打开手电筒图片
        if (isOn){
            lightImage.setImageResource(R.mipmap.i_light_on);
        }else {
            lightImage.setImageResource(R.mipmap.i_light_off);
        }
		// Without a flash the image gets no click listener, so tapping can never reach the torch
		// methods; only a toast is shown.
		if(!getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
            Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show();
        }else {
            lightImage.setOnClickListener(this);
        }
	}

    /**
     * The image is swapped before the hardware call, and every exception is caught and ignored, so
     * callers never see a failure.
     */
    public void turnOnTorch() {
        try {
            lightImage.setImageResource(R.mipmap.i_light_on);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (cameraManager == null) {
                    cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    // Takes the first id the camera service reports. An empty list throws an index
                    // exception, which the catch below swallows.
                    cameraId = cameraManager.getCameraIdList()[0];
                }
                cameraManager.setTorchMode(cameraId, true);
            } else {
                if (camera==null) {
                    // The legacy camera is opened once and keeps its preview running; onDestroy
                    // stops and releases it.
                    camera = Camera.open();
                    camera.startPreview();
                }
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);

            }
        } catch (Exception ex) {
        }
    }

    /**
     * Like turnOnTorch it acquires the camera if that has not happened yet. So on older releases a
     * call from onDestroy opens the camera even when no tap occurred, and onDestroy then releases
     * it.
     */
    public void turnOffTorch() {
        try {
            lightImage.setImageResource(R.mipmap.i_light_off);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (cameraManager == null) {
                    cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    cameraId = cameraManager.getCameraIdList()[0];
                }
                cameraManager.setTorchMode(cameraId, false);
            } else {
                if (camera==null) {
                    camera = Camera.open();
                    camera.startPreview();
                }
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);

            }
        } catch (Exception ex) {
        }
    }


	@Override
	public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_light:
                try {
                    // Both torch methods swallow their own exceptions, so in practice the flag
                    // flips on every tap.
                    if (isOn) {
                        turnOffTorch();
                        isOn = false;
                    } else {
                        turnOnTorch();
                        isOn = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

	}



	@Override
	protected void onDestroy() {
        // The torch is switched off before the legacy camera is stopped and released. On API 24
        // and later camera stays null, so only the torch call applies.
        turnOffTorch();
        try{
            if(camera!=null){
                camera.stopPreview();
                camera.release();
            }
        }catch(Exception e){
        }
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long curTime = System.currentTimeMillis();
			long dur = curTime - lastBackPress;
			// The first press shows a toast and records the time, and a second press within 3000
			// ms finishes the activity. With presses at 10000 and 11200 ms, dur is 1200 and the
			// activity closes. A press at 14500 ms instead gives 4500, which shows the toast again
			// and resets the time. The dur > 0 check also rejects a clock that moved backwards.
			if (dur > 0 && dur < 3000) {
				try {
					finish();
				} catch (Exception e) {
				}
			} else {
				Toast.makeText(this, R.string.again_press_exit,
						Toast.LENGTH_SHORT).show();
				lastBackPress = curTime;
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
