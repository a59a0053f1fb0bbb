/*
 * Shows a storage overview: used percentage, a stacked bar, and size and count rows for images,
 * photos, videos, audio, big files and apps. Every figure is read from the static
 * StorageService.stats, so the page only reads results and starts the service to refresh them.
 * initViews binds the views and format strings, then calls refreshData once. setPageVisible drives
 * a Handler loop that redraws once a second while the page is visible and stops on the first tick
 * after it is hidden. A tap on the rescan tip forces a service start; the other rows open their
 * own activities.
 */
package com.ralrobex.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.service.StorageService;
import com.ralrobex.ui.base.ClickBindingFragment;
import com.ralrobex.util.SizeFormatter;
import com.ralrobex.view.progress.ProgressWheel;
import com.ralrobex.view.progress.StageProgress;
import com.cleaner.booster.speed.junk.memory.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Storage overview page. It shows per-category sizes and counts read from StorageService.stats,
 * starts the scan service when a rescan is due or asked for, and redraws once a second while
 * visible.
 */
public class StorageFragment extends ClickBindingFragment {

    private StageProgress stageProgress;
    /**
     * Turns StorageService.stats.scanTime, taken as epoch milliseconds, into a medium date and
     * time for the scan tip.
     */
    private DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
    private TextView usedRate, imgsLen, videosLen, musicsLen, bigFilesLen,
    similarNum, similarTip, imgsNum, imgsTip, photosNum, photosTip,
    videosNum, videosTip, musicsNum, musicsTip, bigFilesNum, bigFilesTip,
    appsLen, appsNum, appsTip,
    scanTip;
    private ProgressWheel progressWheel;

    private String scanTipFormat;

    private String imagesFormat, photosFormat, videosFormat, audiosFormat, bigFilesFormat, appsFormat;
    /**
     * refreshData checks this flag and updateViews clears it on every redraw.
     */
    private boolean scanStarted = false;

    /**
     * Gates the redraw loop; setPageVisible sets it to the page's visibility.
     */
    private boolean refreshing = false;
    // Refreshes the storage stats every second while the page is visible
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the page is hidden, the tick is used up without scheduling another, which ends
            // the loop.
            if (refreshing) {
                updateViews();
                refreshHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * scanTip is the last view initViews looks up, so a non-null value shows the views are bound.
     * Before that, the method does nothing.
     */
    private void updateViews() {
        if (scanTip != null) {
            // usedRatio is a fraction, so it is scaled by 100 and formatted with one decimal digit
            // before the percent sign.
            usedRate.setText(SizeFormatter.formatDecimal(StorageService.stats.usedRatio * 100, 1) + "%");
            scanTip.setText(String.format(scanTipFormat, dateFormat.format(new Date(StorageService.stats.scanTime))));
            // The wheel shown during setup is hidden once the first stats are drawn.
            progressWheel.setVisibility(View.GONE);
            scanStarted = false;

            // The first four stages are category shares of totalSize and the last is the used
            // ratio. The 1f factor makes the division floating point, so 2 GB of images on a 32 GB
            // total gives 0.0625 instead of truncating to 0.
            stageProgress.setStages(new float[] {
                    1f * StorageService.stats.imagesSize / StorageService.stats.totalSize,
                    1f * StorageService.stats.videosSize / StorageService.stats.totalSize,
                    1f * StorageService.stats.audiosSize / StorageService.stats.totalSize,
                    1f * StorageService.stats.appSize / StorageService.stats.totalSize,
                    StorageService.stats.usedRatio
            });

            imgsLen.setText(SizeFormatter.formatSize(StorageService.stats.imagesSize, 1));
            // A positive count is shown with the format string, and zero falls back to the
            // empty-category text. Each category below follows the same pattern.
            if (StorageService.stats.imagesCount > 0) {
                imgsNum.setText(String.format(imagesFormat, StorageService.stats.imagesCount));
            } else {
                imgsNum.setText(R.string.images_empty);
            }

            // Photos have only a count row here, with no size view.
            if (StorageService.stats.photosCount > 0) {
                photosNum.setText(String.format(photosFormat, StorageService.stats.photosCount));
            } else {
                photosNum.setText(R.string.photos_empty);
            }

            videosLen.setText(SizeFormatter.formatSize(StorageService.stats.videosSize, 1));
            if (StorageService.stats.videosCount > 0) {
                videosNum.setText(String.format(videosFormat, StorageService.stats.videosCount));
            } else {
                videosNum.setText(R.string.videos_empty);
            }

            musicsLen.setText(SizeFormatter.formatSize(StorageService.stats.audiosSize, 1));
            if (StorageService.stats.audiosCount > 0) {
                musicsNum.setText(String.format(audiosFormat, StorageService.stats.audiosCount));
            } else {
                musicsNum.setText(R.string.audios_empty);
            }

            bigFilesLen.setText(SizeFormatter.formatSize(StorageService.stats.bigFilesSize, 1));
            if (StorageService.stats.bigFilesCount > 0) {
                bigFilesNum.setText(String.format(bigFilesFormat, StorageService.stats.bigFilesCount));
            } else {
                bigFilesNum.setText(R.string.bigfiles_empty);
            }

            // With no app size, appsLen is left as it was, unlike the other size rows, which are
            // always set.
            if (StorageService.stats.appSize > 0) {
                appsLen.setText(SizeFormatter.formatSize(StorageService.stats.appSize, 1));
            }
            if (StorageService.stats.appCount > 0) {
                appsNum.setText(String.format(appsFormat, StorageService.stats.appCount));
            } else {
                appsNum.setText(R.string.apps_empty);
            }
        }
    }

    @Override
    protected void initViews() {
        pageName = "Storage";
        super.initViews();
        rootView = inflater.inflate(R.layout.frag_storage, null);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.v_progress);
        // Stays visible until updateViews runs with bound views.
        progressWheel.setVisibility(View.VISIBLE);

        ((TextView) rootView.findViewById(R.id.tv_header_title)).setText(R.string.storage);
        // This page hides the header back arrow.
        rootView.findViewById(R.id.iv_header_back).setVisibility(View.GONE);

        stageProgress = (StageProgress) rootView.findViewById(R.id.stage_progress);

        usedRate = (TextView) rootView.findViewById(R.id.tv_used_rate);

        imgsLen = (TextView) rootView.findViewById(R.id.tv_len_imgs);
        imgsNum = (TextView) rootView.findViewById(R.id.tv_num_imgs);
        imgsTip = (TextView) rootView.findViewById(R.id.tv_tip_imgs);

        photosNum = (TextView) rootView.findViewById(R.id.tv_num_photos);
        photosTip = (TextView) rootView.findViewById(R.id.tv_tip_photos);

        similarNum = (TextView) rootView.findViewById(R.id.tv_num_pics_similar);
        similarTip = (TextView) rootView.findViewById(R.id.tv_tip_pics_similar);

        videosLen = (TextView) rootView.findViewById(R.id.tv_len_videos);
        videosNum = (TextView) rootView.findViewById(R.id.tv_num_videos);
        videosTip = (TextView) rootView.findViewById(R.id.tv_tip_videos);

        musicsLen = (TextView) rootView.findViewById(R.id.tv_len_musics);
        musicsNum = (TextView) rootView.findViewById(R.id.tv_num_musics);
        musicsTip = (TextView) rootView.findViewById(R.id.tv_tip_musics);

        bigFilesLen = (TextView) rootView.findViewById(R.id.tv_len_bigfiles);
        bigFilesNum = (TextView) rootView.findViewById(R.id.tv_num_bigfiles);
        bigFilesTip = (TextView) rootView.findViewById(R.id.tv_tip_bigfiles);

        appsLen = (TextView) rootView.findViewById(R.id.tv_len_apps);
        appsNum = (TextView) rootView.findViewById(R.id.tv_num_apps);
        appsTip = (TextView) rootView.findViewById(R.id.tv_tip_apps);

        scanTip = (TextView) rootView.findViewById(R.id.tv_scan_tip);
        // Any exception from setting the shadow background is swallowed so setup carries on.
        try {
            rootView.findViewById(R.id.v_shawdow_down).setBackgroundResource(R.mipmap.i_shadow_down);
        } catch (Exception e) {
        }

        bindClick(R.id.lay_open_imgs);
        bindClick(R.id.lay_open_photos);
        bindClick(R.id.lay_open_pics_similar);
        bindClick(R.id.lay_open_videos);
        bindClick(R.id.lay_open_musics);
        bindClick(R.id.lay_open_bigfiles);
        bindClick(R.id.lay_open_apps);

        bindClick(R.id.lay_rescan_tip);
        bindClick(R.id.lay_all_rate);

        // The formats are read once here and reused on every once-a-second redraw.
        imagesFormat = getStringSafe(R.string.images_num_format);
        photosFormat = getStringSafe(R.string.photos_num_format);
        videosFormat = getStringSafe(R.string.videos_num_format);
        audiosFormat = getStringSafe(R.string.audios_num_format);
        appsFormat = getStringSafe(R.string.apps_num_format);
        bigFilesFormat = getStringSafe(R.string.bigfiles_num_format);
        scanTipFormat = getStringSafe(R.string.scan_tip_format);

        // The first draw may also start the service if the stats report that a rescan is needed.
        refreshData(false);
    }

    /**
     * force starts the service even when the data is fresh. Nothing runs before the views are
     * bound, and no start is made while scanStarted is set. The views are always redrawn from the
     * current stats.
     */
    public void refreshData(boolean force) {
        if (scanTip != null) {
            if (!scanStarted && (force || StorageService.stats.needsRescan())) {
                activity.startService(new Intent(activity, StorageService.class));
            }
            updateViews();
        }
    }

    @Override
    public void setPageVisible(boolean visible) {
        super.setPageVisible(visible);
        refreshData(false);
        this.refreshing = visible;
        // Clearing any pending tick before posting keeps repeated visibility calls from running
        // two loops. On hide, the single posted tick finds refreshing false and stops.
        refreshHandler.removeMessages(0);
        refreshHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onClick(View v) {
        // Unlike the RAM page, these rows open activities without finishing the host activity.
        switch (v.getId()) {
            case R.id.lay_all_rate:
                openActivity(new Intent(activity, FileManagerActivity.class));
                break;

            case R.id.lay_open_imgs:
                openActivity(new Intent(activity, ImgActivity.class));
                break;

            case R.id.lay_open_photos:
                openActivity(new Intent(activity, PhotoActivity.class));
                break;

            case R.id.lay_open_pics_similar:
                openActivity(new Intent(activity, PhotoSimActivity.class));
                break;

            case R.id.lay_open_videos:
                openActivity(new Intent(activity, VideoActivity.class));
                break;

            case R.id.lay_open_musics:
                openActivity(new Intent(activity, AudioActivity.class));
                break;

            case R.id.lay_open_bigfiles:
                openActivity(new Intent(activity, BigFileActivity.class));
                break;

            case R.id.lay_open_apps:
                openActivity(new Intent(activity, AppManagerActivity.class));
                break;

            case R.id.lay_rescan_tip:
                // true starts the service even if the stats do not ask for a rescan.
                refreshData(true);
                break;

            default:
                break;


        }
    }

}
