/*
 * Lists the apps that can be added to or removed from a root entry, and sends the add or delete
 * request when a row's button is tapped. updateAllData replaces the whole list, sorting apps in
 * the deleted state (0) ahead of owned ones (1). getView binds the icon, name and introduction,
 * and sets up a state button whose click picks the delete or add URL from the row's state. On a
 * zero result code it flips the state and rebinds the list. Each success also sets
 * mNeedRefreshTaskPage, which clearData later uses to broadcast one refresh event. clearData must
 * come last, since it sets the list to null.
 */
package com.neusoft.snap.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ViewHolder;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class AddAppItemAdapter extends BaseAdapter {
  private List<AppDataVO> mDataList;
  private Context mContext;
  /**
   * Set once any add or delete succeeds; clearData reads it and resets it.
   */
  private boolean mNeedRefreshTaskPage;
  /**
   * Sent as the "rootId" parameter of every add or delete request.
   */
  private String mRootId;
  private DisplayImageOptions optionsAvatar;

  /**
   * Inserted into the manage-app URL; "delete" for owned rows, "add" for the rest.
   */
  private static final String APP_MANAGE_STATE_ADD = "add";
  private static final String APP_MANAGE_STATE_DELETE = "delete";
  /**
   * Values of AppDataVO.ownState: 1 means the app is owned and 0 means it is not.
   */
  private static final int APP_OWN_STATE_OWNED = 1;
  private static final int APP_OWN_STATE_DELETED = 0;

  /**
   * 构造函数：获取context
   *
   * @param context context
   */
  public AddAppItemAdapter(Context context, String rootId) {
    mContext = context;
    mRootId = rootId;
    // The list starts empty. The image options below cache icons in memory only, not on disk, and
    // show the default task icon while loading, on failure, and for an empty URL.
    mDataList = new ArrayList<>();
    // 设置图片显示选项
    optionsAvatar = new DisplayImageOptions.Builder()
        .showStubImage(0) // 设置图片下载期间显示的图片
        .showImageForEmptyUri(R.drawable.task_add_app_default_icon) // 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.task_add_app_default_icon) // 设置图片加载或解码过程中发生错误显示的图片
        .showImageOnLoading(R.drawable.task_add_app_default_icon) // 设置图片在下载期间显示的图片
        .cacheInMemory(true).cacheOnDisk(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .bitmapConfig(Bitmap.Config.RGB_565).build();
  }

  /**
   * 更新所有的数据.
   *
   * @param datas datas
   */
  public void updateAllData(List<AppDataVO> datas) {
    // 将服务器返回的数据写入列表
    if (mDataList != null) {
      // 清空已有的数据
      mDataList.clear();
      // 将已添加的数据置于未添加数据之后
      Collections.sort(datas, new Comparator<AppDataVO>() {

        @Override
        public int compare(AppDataVO lhs, AppDataVO rhs) {
          // With states limited to 0 and 1, rows in state 0 come first. Collections.sort is
          // stable, so rows with equal states keep the server's order; for example [1,0,1] becomes
          // [0,1,1].
          if (lhs.getOwnState() == rhs.getOwnState()) {
            return 0;
          } else if (lhs.getOwnState() == APP_OWN_STATE_DELETED
                  && rhs.getOwnState() == APP_OWN_STATE_OWNED) {
            return -1;
          } else if (lhs.getOwnState() == APP_OWN_STATE_DELETED
                  && rhs.getOwnState() == APP_OWN_STATE_DELETED) {
            return 0;
          } else {
            return 1;
          }
        }
      });
      // The caller's list has been sorted in place before its items are copied in.
      mDataList.addAll(datas);
      // 刷新ListView
      notifyDataSetChanged();
    }
  }

  @Override
  public int getCount() {
    return mDataList.size();
  }

  @Override
  public Object getItem(int position) {
    return mDataList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Row position is used as the id, so ids change when the list is re-sorted.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // A new row is inflated only when there is no recycled view to reuse.
      convertView = View.inflate(mContext, R.layout.add_app_item_layout, null);
    }
    final AppDataVO item = mDataList.get(position);
    // 设置应用图标
    final CircleImageView appIconView =
        (CircleImageView) ViewHolder.get(convertView, R.id.app_icon);
    appIconView.setRectRoundRadius(15); // 设置圆角的弧度
    String iconUrl = UrlConstant.getAppIconUrlLarge(item.getAppId());
    // The icon URL is stored as the tag so the async callbacks can tell whether this recycled view
    // still shows the same app.
    appIconView.setTag(iconUrl);
    if (appIconView != null) {
      ImageLoader.getInstance().displayImage(iconUrl, appIconView, optionsAvatar,
          new SimpleImageLoadingListener() {
              @Override
              public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                  // 如果和传入的uri不同的话，说明imageview已经复用了，不再显示下载下来的图片
                  if (imageUri.equals(appIconView.getTag())) {
                      appIconView.setImageResource(R.drawable.task_add_app_default_icon);
                  }
              }
              @Override
              public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                  // 如果和传入的uri不同的话，说明imageview已经复用了，不再显示下载下来的图片
                  if (imageUri.equals(appIconView.getTag())) {
                      appIconView.setImageBitmap(loadedImage);
                  }
              }
          });
    }
    // 赋值
    TextView appNameView = (TextView) ViewHolder.get(convertView, R.id.app_name);
    final TextView appIntroductionView =
        (TextView) ViewHolder.get(convertView, R.id.app_introduction);
    final TextView appStateView = (TextView) ViewHolder.get(convertView, R.id.app_state_text);
    String appName = item.getAppName();
    String appIntroduction = item.getIntroduction();
    appNameView.setText(appName);
    appIntroductionView.setText(appIntroduction);
    // 设置应用状态
    final RoundAndColorTextView appStateBtn =
        (RoundAndColorTextView) ViewHolder.get(convertView, R.id.app_state_btn);
    // Captured at bind time; the click handler uses this value, not a fresh read, to choose
    // between delete and add.
    final int ownState = item.getOwnState();
    // Owned rows show the state label and a red delete button; other rows hide the label and show
    // a green add button.
    if (ownState == APP_OWN_STATE_OWNED) {
      appStateView.setVisibility(View.VISIBLE);
      int themeColor = mContext.getResources().getColor(R.color.fragment_im_swipe_red);
      appStateBtn.setThemeColor(themeColor);
      appStateBtn.setTextColor(themeColor);
      appStateBtn.setText(mContext.getString(R.string.add_app_item_delete_text));
    } else {
      int themeColor = mContext.getResources().getColor(R.color.file_upload_green);
      appStateView.setVisibility(View.GONE);
      appStateBtn.setThemeColor(themeColor);
      appStateBtn.setTextColor(themeColor);
      appStateBtn.setText(mContext.getString(R.string.add_app_item_add_text));
    }
    // 设置监听器
    appStateBtn.setTag(item);
    appStateBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        RequestParams params = new RequestParams();
        final AppDataVO itemData = (AppDataVO) v.getTag();
        String username = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
        params.put("rootId", mRootId);
        params.put("username", username);
        params.put("appId", itemData.getAppId());
        // One URL builder serves both actions; only the "delete" or "add" argument differs.
        SnapHttpClient
                .getDirect(UrlConstant.getManageAppUrl(
                        (ownState == APP_OWN_STATE_OWNED) ? APP_MANAGE_STATE_DELETE
                                : APP_MANAGE_STATE_ADD),
                        params, new JsonHttpResponseHandler() {
                  @Override
                  public void onStart() {
                    super.onStart();
                  }

                  @Override
                  public void onSuccess(int statusCode, JSONObject response) {
                    // A missing code defaults to -1, so only an explicit 0 counts as success.
                    int code = MyJsonUtils.getInt(response, "code", -1);
                    if (code != 0) {
                      return;
                    } else {
                      // Marks that the task screen needs refreshing once this screen is cleared.
                      mNeedRefreshTaskPage = true;
                      // 添加或删除应用成功，切换状态
                      if (ownState == APP_OWN_STATE_OWNED) {
                        itemData.setOwnState(APP_OWN_STATE_DELETED);
                      } else {
                        itemData.setOwnState(APP_OWN_STATE_OWNED);
                      }
                      // 刷新ListView
                      notifyDataSetChanged();
                    }
                  }

                  @Override
                  public void onFailure(Throwable error, String content) {

                  }
                });
      }
    });
    return convertView;
  }

  /**
   * 刷新任务界面
   */
  private void refreshTaskPage() {
    // Other screens learn of the change through a ReturnFromH5Center UI event broadcast.
    UIEvent event = new UIEvent();
    event.setType(UIEventType.ReturnFromH5Center);
    UIEventManager.getInstance().broadcast(event);
  }

  public void clearData() {
    // 释放数据，必要时通知任务界面刷新
    if(mDataList != null) {
      mDataList.clear();
      // After this, getCount and getView would dereference null, so the adapter must not be used
      // again.
      mDataList = null;
      mContext = null;
      optionsAvatar = null;
      mRootId = null;
    }
    // The event goes out only if some add or delete succeeded; the reset means repeated calls
    // broadcast it once.
    if(mNeedRefreshTaskPage) {
      mNeedRefreshTaskPage = false;
      refreshTaskPage();
    }
  }
}
