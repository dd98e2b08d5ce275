/*
 * Uploads a message's images one at a time to cloud storage, reports each stored image URL to the
 * server after its upload, and finally broadcasts the list of images that went through. onStart
 * reads the start intent and begins at index uploadCount. upLoadImage starts an UploadImageTask
 * (tag 224) for a local image. bindData turns that result into cloudImageUrl and starts an
 * ArroundNetWorkTask (tag 223), and a successful 223 result moves on to the next index through
 * upLoad. Retry counters limit each step, and every stop path goes through the overridden
 * stopService, which records unfinished images as failed in DXPreferences and sends the broadcast.
 */
package com.gardavik.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gardavik.http.task.ArroundNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.UploadImageTask;
import com.gardavik.model.DXMessage;
import com.gardavik.model.DXUploadImage;
import com.gardavik.model.ImageUrl;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.cache.DXPreferences;
import com.gardavik.util.string.StringUtils;
import com.gardavik.util.upyun.YunSave;

import java.util.ArrayList;

/**
 * 上传图片service
 */
public class ImageToUpYunService extends Service implements IBindData {

    /**
     * from
     */
    private String tag;
    /**
     * memberID
     */
    private long memberID;
    /**
     * Images to process, taken from the listImage extra or else from the DXMessage, and indexed by
     * uploadCount.
     */
    private ArrayList<ImageUrl> imageUrls;
    private YunSave yunSave;
    /**
     * entityType
     */
    private String entityType;
    /**
     * entityID
     */
    private String entityID;
    /**
     * uploadFailedCount counts tag 224 failures and notifyFailedCount counts tag 223 failures for
     * the current image, and upLoad resets both; uploadCount is the index of the image in progress
     * and equals the list size after the last one.
     */
    private int uploadFailedCount = 0;
    private int notifyFailedCount = 0;
    private int uploadCount = 0;
    /**
     * Cloud URL from the latest 224 result, reused when the 223 report is retried.
     */
    private String cloudImageUrl;
    private ArrayList<String> mSynIds;
    private boolean isSendImageDelay;
    private String messageImageID;
    private String dxMessageID;
    /**
     * Images whose 223 report succeeded; stopService broadcasts them.
     */
    private ArrayList<ImageUrl> arrayListUrls;
    /**
     * Local path of the image being uploaded, passed on to the 223 task.
     */
    private String cacheImagePath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (DXLogUtil.DEBUG)
            DXLogUtil.v("onStart =========intent ===  " + intent + "   ========== startId =========== " + startId);

        // Fetched on every start; if it is null, upLoadImage stops the service at once.
        yunSave = DXUtils.yunSaveData(false);
        if (intent != null) {
            tag = intent.getStringExtra("from");
            memberID = intent.getLongExtra("mebId", 0);
            mSynIds = (ArrayList<String>) intent.getSerializableExtra("mSynIds");
            isSendImageDelay = intent.getBooleanExtra("isSendImageDelay", false);
            imageUrls = (ArrayList<ImageUrl>) intent.getSerializableExtra("listImage");
            DXMessage dxMessage = (DXMessage) intent.getSerializableExtra("message");
            // Uploading begins only when a DXMessage extra is present; otherwise the extras are
            // stored and nothing runs.
            if (dxMessage != null) {
                dxMessageID = dxMessage.getId();
                if (imageUrls == null) {
                    imageUrls = dxMessage.getListImageUrl();
                }
                upLoadImage(uploadCount);
            }
        }
    }

    private void upLoadImage(int i) {
        if (DXLogUtil.DEBUG)
            DXLogUtil.v("uploadCount ========= " + uploadCount + " <<<---i->>>  " + i);
        if (imageUrls != null && imageUrls.size() > 0) {
            if (yunSave != null) {
                int size = imageUrls.size();
                // Every caller passes uploadCount, so this range check stops the service once the
                // index moves past the last image.
                if (i < size && i > -1) {
                    ImageUrl imageUrl = imageUrls.get(i);
                    // An image is uploaded only when isSendImageDelay is set and its path starts
                    // with '/'; any other image, a null entry included, is skipped through upLoad
                    // and no report is sent for it.
                    if (imageUrl != null && isSendImageDelay) {
                        entityType = imageUrl.getEntityType();
                        entityID = imageUrl.getEntityID();
                        messageImageID = imageUrl.getImageID();
                        String imgUrl = imageUrl.getImageUrl();
                        if (DXLogUtil.DEBUG)
                            DXLogUtil.v("imgUrl ========= " + imgUrl);
                        if (!StringUtils.isEmpty(imgUrl) && imgUrl.startsWith("/")) {
                            cacheImagePath = imgUrl;
                            new UploadImageTask().execute(this, Integer.valueOf(224),
                                    imgUrl, String.valueOf(memberID), yunSave);
                        } else {
                            upLoad();
                        }
                    } else {
                        upLoad();
                    }

                } else {
                    stopService(new Intent("com.gardavik.service.STOPSERVICE"));
                }
            } else {
                stopService(new Intent("com.gardavik.service.STOPSERVICE"));
            }

        } else {
            stopService(new Intent("com.gardavik.service.STOPSERVICE"));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean stopService(Intent name) {
        // Marks each image from uploadCount to the end as failed under the key
        // entityType_entityID_imageID. Stopping at index 1 of 3 marks images 1 and 2; after a full
        // run uploadCount equals the size, so nothing is marked.
        if (imageUrls != null && uploadCount < imageUrls.size()) {
            while (uploadCount < imageUrls.size()) {
                if (DXLogUtil.DEBUG)
                    DXLogUtil.v("onDestroy() ==========还有第" + (uploadCount + 1) + "张图上传不成功  ");
                ImageUrl imageUrl = imageUrls.get(uploadCount);
                if (imageUrl != null) {
                    String imageName = imageUrl.getEntityType() + "_" + imageUrl.getEntityID() + "_"
                            + imageUrl.getImageID();
                    DXPreferences.getInstance(getApplicationContext()).setImageUrlsucceedStatus(imageName, false);
                }
                uploadCount++;
            }
        }
        // The broadcast goes out only if at least one report succeeded; the "from" extra chooses
        // its action.
        if (arrayListUrls != null && arrayListUrls.size() > 0) {
            Intent intent = null;
            if (tag != null && tag.equals("FootmarkDetailActivity")) {
                intent = new Intent("com.gardavik.ui.FOOTMARKDETAIL");
            } else {
                intent = new Intent("com.gardavik.ui.FOOTMARKBROADCASTACTION");
            }

            intent.putExtra("imageList", arrayListUrls);
            intent.putExtra("messageID", dxMessageID);
            sendBroadcast(intent);
        }
        if (DXLogUtil.DEBUG)
            DXLogUtil.v("stopService() ==========后台删上传的图片service====>>>>>>>>>>> ImageToUpYunService  ");
        // setClass points the intent at this service, so the call stops this service whatever
        // action the intent carried.
        return super.stopService(name.setClass(this, ImageToUpYunService.class));
    }

    @Override
    public void bindData(int tag, Object object) {
        if (tag == 224) {
            if (DXLogUtil.DEBUG)
                DXLogUtil.v(" tag ======== " + tag + "  --------- >>> object ========  " + object);
            if (object != null && (object instanceof String)) {
                if (yunSave != null) {
                    // The returned string is trimmed and appended to the storage address from
                    // yunSave.
                    cloudImageUrl = yunSave.getYunSaveAddress() + ((String) object).trim();
                    if (DXLogUtil.DEBUG)
                        DXLogUtil.v(" cloudImageUrl ===bindData===== " + cloudImageUrl);
                    uploadImageSuccessNotify(cloudImageUrl);
                }
            } else {
                uploadFailedCount++;
                if (DXLogUtil.DEBUG)
                    DXLogUtil.v("object =======object == null======== " + uploadFailedCount);
                // One retry: the first failure uploads the same index again, and the second stops
                // the service with a toast.
                if (uploadFailedCount < 2) {
                    upLoadImage(uploadCount);
                } else {
                    stopService(new Intent("com.gardavik.service.STOPSERVICE"));
                    DXUtils.showToast(getApplicationContext(), "图片上传失败，请重新上传");
                }
            }
        } else if (tag == 223) {
            if (object != null && (object instanceof DXUploadImage)) {
                DXUploadImage dxUploadImage = (DXUploadImage) object;
                if (DXLogUtil.DEBUG)
                    DXLogUtil.v("dxUploadImage.isSucceed() =============== " + dxUploadImage.isSucceed());

                if (dxUploadImage.isSucceed()) {
                    if (arrayListUrls == null) {
                        arrayListUrls = new ArrayList<ImageUrl>();
                    }
                    ImageUrl imageUrl = dxUploadImage.getImageUrl();
                    if (imageUrl != null) {
                        // The image is recorded as succeeded in both the broadcast list and
                        // DXPreferences before the next index starts.
                        arrayListUrls.add(imageUrl);
                        String imageName = imageUrl.getEntityType() + "_" + imageUrl.getEntityID() + "_"
                                + imageUrl.getImageID();
                        DXPreferences.getInstance(getApplicationContext()).setImageUrlsucceedStatus(imageName, true);
                    }
                    upLoad();
                } else {
                    notifyFailedCount++;
                    if (DXLogUtil.DEBUG)
                        DXLogUtil.v("dnotifyFailedCount =======dxUploadImage != null======== " + notifyFailedCount);
                    // The report is retried up to twice with the same cloudImageUrl; the third
                    // failure stops the service.
                    if (notifyFailedCount < 3) {
                        uploadImageSuccessNotify(cloudImageUrl);
                    } else {
                        stopService(new Intent("com.gardavik.service.STOPSERVICE"));
                        DXUtils.showToast(getApplicationContext(), "图片上传失败，请重新上传");
                    }
                }

            } else {
                notifyFailedCount++;
                if (DXLogUtil.DEBUG)
                    DXLogUtil.v("dnotifyFailedCount ======dxUploadImage == null ========= " + notifyFailedCount);
                if (notifyFailedCount < 3) {
                    uploadImageSuccessNotify(cloudImageUrl);
                } else {
                    DXUtils.showToast(getApplicationContext(), "图片上传失败，请重新上传");
                    stopService(new Intent("com.gardavik.service.STOPSERVICE"));
                }
            }

        }
    }

    /**
     * Moves to the next image with fresh retry counters; called after a success and to skip an
     * image.
     */
    private void upLoad() {
        uploadFailedCount = 0;
        notifyFailedCount = 0;
        uploadCount++;
        upLoadImage(uploadCount);
    }

    private void uploadImageSuccessNotify(String cloudImageUrl) {
        // Sends the entity and image fields set in upLoadImage for the current image; the result
        // comes back to bindData with tag 223.
        new ArroundNetWorkTask().execute(this, Integer.valueOf(223), entityType,
                entityID, mSynIds, cloudImageUrl, messageImageID, cacheImagePath, null);
    }
}
