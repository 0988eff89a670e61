/*
 * Lets the user choose a cover style code and build the manuscript's list of cover images, then
 * keeps both in step with the shared content entity. Every image source (camera, gallery picker,
 * material library, or images already in the story) goes through gotoCoverActivity to a crop
 * screen. The crop result, request code 0, becomes a new entry in mCoverList or replaces an
 * existing one, and is uploaded as base64 through StoryLogic. The upload reply in launchData fills
 * in that entry's URLs and size. refreshLayout then splits mCoverList by first tag into four
 * grids. reload reads the entity in, setManuscriptEntity writes it back, and verification checks
 * that the chosen style has enough matching images.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.activity.BusinessCoverCropActivity;
import com.neusoft.business.adapter.FMCoverGridAdapter;
import com.neusoft.business.entity.BusinessCoverEntityNew;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.activity.PhotoViewActivity;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.LocalCacheUtil;
import com.neusoft.library.imagepicker.ImagePicker;
import com.neusoft.sxzm.draft.adapter.CoverStyleGridViewAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.util.KeyBoardUtils;
import com.neusoft.sxzm.draft.view.CommomDialog;
import com.neusoft.sxzm.materialbank.activity.MaterialSelectActivity;
import com.neusoft.sxzm.materialbank.activity.PhotoSelectFromStoryActivity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;
import com.neusoft.sxzm.upload.utils.GlideLoader;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the StoryLogic delegate, so network results and errors for this screen come back through
 * launchData and launchDataError. mActionStatus, set outside this class and by
 * setManuscriptStatus, switches between read-only preview and the editable modes.
 */
public class CompoFMFragment extends CompoBaseFragment implements IManauscriptAsyncTask {
    /**
     * These request codes go to startActivityForResult. onActivityResult also handles the literal
     * codes 0 (crop screen), 11 (camera) and 14 (gallery picker).
     */
    private int REQUEST_CODE_SELECT_COVER_IMAGE = 100, REQUEST_CODE_SELECT_COVER_IMAGE_FROM_STORY = 110;
    private RecyclerView coverStyleGridView;
    /**
     * Each grid shows the subset of mCoverList whose first tag is "0", "3", "1" or "5", in that
     * field order.
     */
    private RecyclerView puTongRecyclerView, sanTuRecyclerView, daTuRecyclerView, chunTuRecyclerView;
    private FMCoverGridAdapter puTongAdapter, sanTuAdapter, daTuAdapter, chunTuAdapter;
    private CoverStyleGridViewAdapter coverStyleAdapter;
    private LinearLayout puTongLayout, sanTuLayout, daTuLayout, chunTuLayout, coverAddLayout;
    private SweetAlertDialog progressDialog = null;


    /**
     * The master cover list. The four per-tag lists and mImgs are always rebuilt from it. reload
     * replaces it with the entity's own list object, so later edits change that list directly.
     */
    private List<BusinessCoverEntityNew> mCoverList = new ArrayList<>();
    /**
     * Holds "https:" + url for every entry of mCoverList, in the same order. A cover's index in
     * mCoverList is therefore its page in the photo viewer.
     */
    private ArrayList<String> mImgs = new ArrayList<>();

    /**
     * Defaults to "9". That is the one style code verification accepts with no cover images at
     * all.
     */
    private String coverStyle = "9";
    private TextView addBtn;

    /**
     * The entry waiting for an upload reply. launchData writes the returned image data into
     * whatever this points to when the reply arrives.
     */
    private BusinessCoverEntityNew mBusinessCoverEntityNew = null;

    /**
     * -1 means the next crop result adds a new cover. Any other value is the index in mCoverList
     * that the crop result replaces.
     */
    private int mSelectPos = -1;

    private StoryLogic storyLogic = null;
    private BusinessContentEntityNew mBusinessContentEntityNew;

    /**
     * The option list is shared with coverStyleAdapter. Callers keep at most one option checked.
     */
    private List<CodeListsEntire.Option> coverStyleOptions = new ArrayList<>();

    /**
     * Set just before the camera starts, and read back when request code 11 returns.
     */
    private String mTakePhotoPath = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires the add button, the style grid and the four cover grids, then asks StoryLogic for
        // the code lists that fill the style options.
        View view = inflater.inflate(R.layout.compo_fengmian_fragmeng, null);

        coverAddLayout = view.findViewById(R.id.cover_add_layout);
        addBtn = view.findViewById(R.id.add_btn);
        // Resets mSelectPos so the cropped result is added as a new cover instead of replacing the
        // last one edited.
        addBtn.setOnClickListener(view1 -> {
            KeyBoardUtils.closeKeybord(view1 , getContext());
            mSelectPos = -1;
            showPhotoSheet();
        });

        // The style grid has four columns. Each cover grid below has three.
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 4);


        coverStyleGridView = view.findViewById(R.id.cover_style_gv);
        coverStyleGridView.setLayoutManager(manager);
        coverStyleAdapter = new CoverStyleGridViewAdapter(coverStyleOptions);
        coverStyleGridView.setAdapter(coverStyleAdapter);
        // In preview, taps are ignored. Otherwise only the tapped option stays checked, and its
        // value goes to both coverStyle and the content entity. For example, tapping position 2
        // unchecks options 0, 1 and 3.
        coverStyleAdapter.setOnItemChildClickListener((adapter, view12, position) -> {
            if (view12.getId() == R.id.item) {
                if (mActionStatus == UrlConstant.ActionStatus.preview) {
                    return;
                }
                for (int i = 0; i < coverStyleOptions.size(); i++) {
                    if (i == position) {
                        coverStyleOptions.get(i).setCheck(true);
                        coverStyle = coverStyleOptions.get(i).getValue();
                        mBusinessContentEntityNew.setCoverStyle(coverStyle);
                    } else {
                        coverStyleOptions.get(i).setCheck(false);
                    }
                }
                coverStyleAdapter.notifyDataSetChanged();
            }
        });

        puTongLayout = view.findViewById(R.id.pu_tong_layout);
        puTongRecyclerView = view.findViewById(R.id.pu_tong_recycler_view);
        sanTuLayout = view.findViewById(R.id.san_tu_layout);
        sanTuRecyclerView = view.findViewById(R.id.san_tu_recycler_view);
        daTuLayout = view.findViewById(R.id.da_tu_layout);
        daTuRecyclerView = view.findViewById(R.id.da_tu_recycler_view);
        chunTuLayout = view.findViewById(R.id.chun_tu_layout);
        chunTuRecyclerView = view.findViewById(R.id.chun_tu_recycler_view);

        // With vertical scrolling turned off here and nested scrolling turned off below, each grid
        // leaves scrolling to its parent.
        GridLayoutManager puTongLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        GridLayoutManager sanTuLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        GridLayoutManager daTuLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        GridLayoutManager chunTuLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        puTongRecyclerView.setLayoutManager(puTongLayoutManager);
        puTongRecyclerView.setNestedScrollingEnabled(false);
        sanTuRecyclerView.setLayoutManager(sanTuLayoutManager);
        sanTuRecyclerView.setNestedScrollingEnabled(false);
        daTuRecyclerView.setLayoutManager(daTuLayoutManager);
        daTuRecyclerView.setNestedScrollingEnabled(false);
        chunTuRecyclerView.setLayoutManager(chunTuLayoutManager);
        chunTuRecyclerView.setNestedScrollingEnabled(false);

        puTongAdapter = new FMCoverGridAdapter(puTongCoverList);
        sanTuAdapter = new FMCoverGridAdapter(sanTuCoverList);
        daTuAdapter = new FMCoverGridAdapter(daTuCoverList);
        chunTuAdapter = new FMCoverGridAdapter(chunTuCoverList);
        // Delete icons appear in every mode except preview. refreshLayout applies the same rule
        // again after each rebuild.
        if (mActionStatus != UrlConstant.ActionStatus.preview) {
            puTongAdapter.setDeleteMode(true);
            sanTuAdapter.setDeleteMode(true);
            daTuAdapter.setDeleteMode(true);
            chunTuAdapter.setDeleteMode(true);
        } else {
            puTongAdapter.setDeleteMode(false);
            sanTuAdapter.setDeleteMode(false);
            daTuAdapter.setDeleteMode(false);
            chunTuAdapter.setDeleteMode(false);
        }
        puTongRecyclerView.setAdapter(puTongAdapter);
        sanTuRecyclerView.setAdapter(sanTuAdapter);
        daTuRecyclerView.setAdapter(daTuAdapter);
        chunTuRecyclerView.setAdapter(chunTuAdapter);
        // Clicks in the "0" grid. In preview, the viewer opens at the item's index in mCoverList,
        // which matches mImgs. Otherwise the index is remembered for replacement and the crop
        // screen reopens with style "0". Delete removes the item from the master list and rebuilds
        // every grid.
        puTongAdapter.setOnItemChildClickListener((adapter, view13, position) -> {
            if (view13.getId() == R.id.gridItemImage) {
                if (mActionStatus == UrlConstant.ActionStatus.preview) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PhotoViewActivity.class);
                    intent.putStringArrayListExtra("imageArray", mImgs);
                    intent.putExtra("position", mCoverList.indexOf(puTongCoverList.get(position)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // indexOf works here because the per-tag lists hold the same objects as
                    // mCoverList.
                    mSelectPos = mCoverList.indexOf(puTongCoverList.get(position));
                    gotoCoverActivity("https:" + puTongCoverList.get(position).getUrl(), puTongCoverList.get(position).getType(), "0");
                }
            } else if (view13.getId() == R.id.gridItemDelete) {
                mCoverList.remove(puTongCoverList.get(position));
                refreshLayout();
            }
        });
        // The same handling for the "3" grid. Reopening the crop screen passes style "3".
        sanTuAdapter.setOnItemChildClickListener((adapter, view14, position) -> {
            if (view14.getId() == R.id.gridItemImage) {
                if (mActionStatus == UrlConstant.ActionStatus.preview) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PhotoViewActivity.class);
                    intent.putStringArrayListExtra("imageArray", mImgs);
                    intent.putExtra("position", mCoverList.indexOf(sanTuCoverList.get(position)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    mSelectPos = mCoverList.indexOf(sanTuCoverList.get(position));
                    gotoCoverActivity("https:" + sanTuCoverList.get(position).getUrl(), sanTuCoverList.get(position).getType(), "3");
                }
            } else if (view14.getId() == R.id.gridItemDelete) {
                mCoverList.remove(sanTuCoverList.get(position));
                refreshLayout();
            }
        });
        // The same handling for the "1" grid. Reopening the crop screen passes style "1".
        daTuAdapter.setOnItemChildClickListener((adapter, view15, position) -> {
            if (view15.getId() == R.id.gridItemImage) {
                if (mActionStatus == UrlConstant.ActionStatus.preview) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PhotoViewActivity.class);
                    intent.putStringArrayListExtra("imageArray", mImgs);
                    intent.putExtra("position", mCoverList.indexOf(daTuCoverList.get(position)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    mSelectPos = mCoverList.indexOf(daTuCoverList.get(position));
                    gotoCoverActivity("https:" + daTuCoverList.get(position).getUrl(), daTuCoverList.get(position).getType(), "1");
                }
            } else if (view15.getId() == R.id.gridItemDelete) {
                mCoverList.remove(daTuCoverList.get(position));
                refreshLayout();
            }
        });
        // The same handling for the "5" grid. Reopening the crop screen passes style "5".
        chunTuAdapter.setOnItemChildClickListener((adapter, view16, position) -> {
            if (view16.getId() == R.id.gridItemImage) {
                if (mActionStatus == UrlConstant.ActionStatus.preview) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PhotoViewActivity.class);
                    intent.putStringArrayListExtra("imageArray", mImgs);
                    intent.putExtra("position", mCoverList.indexOf(chunTuCoverList.get(position)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    mSelectPos = mCoverList.indexOf(chunTuCoverList.get(position));
                    gotoCoverActivity("https:" + chunTuCoverList.get(position).getUrl(), chunTuCoverList.get(position).getType(), "5");
                }
            } else if (view16.getId() == R.id.gridItemDelete) {
                mCoverList.remove(chunTuCoverList.get(position));
                refreshLayout();
            }
        });

        // The delegate must be set before getCodeLists so that the GET_CODE_LIST result reaches
        // launchData.
        storyLogic = new StoryLogic();
        storyLogic.setDelegate(this);

        storyLogic.getCodeLists();

        refreshWin();

        return view;
    }

    /**
     * Only preview hides the add area. create, edit and modify all show it, and any other status
     * leaves it as it is.
     */
    private void refreshWin() {
        switch (mActionStatus) {
            case preview:
                coverAddLayout.setVisibility(View.GONE);
                break;
            case create:
                coverAddLayout.setVisibility(View.VISIBLE);
                break;
            case edit:
                coverAddLayout.setVisibility(View.VISIBLE);
                break;
            case modify:
                coverAddLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Supplied through asyncTask. showDialog calls TaskFinish on it after the user agrees to save
     * anyway.
     */
    private IManauscriptAsyncTaskItme asyncTaskItme;

    /**
     * Each call builds a new dialog and overwrites the reference, so stopProgressDialog only
     * dismisses the most recent one.
     */
    private void startProgressDialog(String title) {
        progressDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setCircleRadius(90);
        progressDialog.setTitleText(title);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses the progress dialog first for both result kinds. It then handles either the cover
     * upload reply or the style code list.
     */
    @Override
    public void launchData(Object result, Object clazz, Object extra) {
        stopProgressDialog();
        if (clazz == StoryLogic.MANUSCRIPT_RATIFY.POST_COVER_PHOTO) {
            // Only the first image of the returned photo is used.
            MaterialBankPhotoEntity photo = (MaterialBankPhotoEntity) result;
            if (mBusinessCoverEntityNew != null) {
                mBusinessCoverEntityNew.setWidth(photo.getImages().get(0).getWidth());
                mBusinessCoverEntityNew.setHeight(photo.getImages().get(0).getHeight());
                mBusinessCoverEntityNew.setDamsStoryId(photo.getStoryId());
                mBusinessCoverEntityNew.setFilename(photo.getImages().get(0).getFileName());
                // The stored URLs have no scheme. The "https:" prefix is added later in
                // refreshLayout and in the click handlers.
                mBusinessCoverEntityNew.setUrl("//cms.example" + photo.getImages().get(0).getSourceUrl());
                mBusinessCoverEntityNew.setPreviewUrl("//cms.example" + photo.getImages().get(0).getPreviewUrl());
                mBusinessCoverEntityNew.setThumbnailUrl("//cms.example" + photo.getImages().get(0).getThumbnailUrl());
                // Rebuilds the grids and mImgs so they pick up the new URL.
                refreshLayout();
            }
        } else if (clazz == StoryLogic.GET_DRAFT.GET_CODE_LIST) {
            CodeListsEntire entire = (CodeListsEntire) result;
            List<CodeListsEntire.Option> list = entire.getCoverStyle().getOption();
            if (list != null && list.size() > 0) {
                coverStyleOptions.clear();
                coverStyleOptions.addAll(list);
                // In create mode the first option is checked as a default. initCoverStyleOptions
                // clears every check before marking a match. So when coverStyle is non-empty, the
                // option matching coverStyle decides, and none stays checked if no option has that
                // value.
                if (mActionStatus == UrlConstant.ActionStatus.create) {
                    coverStyleOptions.get(0).setCheck(true);
                }
                if (!TextUtils.isEmpty(coverStyle)) {
                    initCoverStyleOptions(coverStyle);
                }
                coverStyleAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Checks the first option whose value equals the given code and unchecks the rest. For
     * example, with values ["9","0","1"] and code "0", only the second option ends up checked. A
     * null or empty list does nothing.
     */
    private void initCoverStyleOptions(String value) {
        if (coverStyleOptions != null && coverStyleOptions.size() > 0) {
            for (CodeListsEntire.Option option : coverStyleOptions) {
                option.setCheck(false);
            }
            for (CodeListsEntire.Option option : coverStyleOptions) {
                option.setCheck(false);
                if (option.getValue().equals(value)) {
                    option.setCheck(true);
                    break;
                }
            }
        }
    }

    /**
     * Picks a message for a toast. Error code -1 starts with the network-failure text, and any
     * other code starts with the error message. A non-empty message other than "null" (in any
     * letter case) then replaces either one. An empty result, or one reading "null", falls back to
     * the network-failure text. For example, code -1 with message "timeout" shows "timeout".
     */
    @Override
    public void launchDataError(ErrorInfo error) {
        stopProgressDialog();
        String desc;
        if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
            // 加载网络未连接，加载失败的提示信息
            desc = getActivity().getResources().getString(R.string.common_msg_network_fail);
        } else {
            desc = String.valueOf(error.getErrorMsg());
        }

        if (null == error.getErrorMsg() || "".equals(error.getErrorMsg()) || "null".equals(error.getErrorMsg().toLowerCase())) {
        } else {
            desc = String.valueOf(error.getErrorMsg());
        }

        if (TextUtils.isEmpty(desc) || "null".equals(desc.toLowerCase())) {
            desc = getActivity().getResources().getString(R.string.common_msg_network_fail);
        }

        // The toast is skipped when the fragment has no context.
        if (getContext() != null) {
            Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void reload(BusinessContentEntityNew newIns) {
        if (newIns != null) {
            mBusinessContentEntityNew = newIns;
            // A null style keeps the current coverStyle. An empty style becomes "9".
            if (mBusinessContentEntityNew.getCoverStyle() != null) {
                coverStyle = mBusinessContentEntityNew.getCoverStyle();
                if (TextUtils.isEmpty(coverStyle)) {
                    coverStyle = "9";
                }
                initCoverStyleOptions(coverStyle);
                coverStyleAdapter.notifyDataSetChanged();
            }
            // A non-empty image list becomes mCoverList itself. With no images, the four sections
            // are hidden but mCoverList keeps its earlier contents.
            if (mBusinessContentEntityNew.getCoverImages() != null && mBusinessContentEntityNew.getCoverImages().size() > 0) {
                mCoverList = mBusinessContentEntityNew.getCoverImages();
                refreshLayout();
            } else {
                puTongLayout.setVisibility(View.GONE);
                sanTuLayout.setVisibility(View.GONE);
                daTuLayout.setVisibility(View.GONE);
                chunTuLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the new mode to the add area and to delete mode on the grids.
     */
    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus status) {
        mActionStatus = status;
        refreshWin();
        refreshLayout();
    }

    /**
     * Writes the current cover list object and style code into the given entity.
     */
    @Override
    public void setManuscriptEntity(BusinessContentEntityNew intro) {
        if (intro != null) {
            intro.setCoverImages(mCoverList);
            intro.setCoverStyle(coverStyle);
        }
    }

    @Override
    public void asyncTask(IManauscriptAsyncTaskItme itme) {
        asyncTaskItme = itme;
    }

    /**
     * Shows a progress dialog and posts the image as a data URI. The reply comes back in
     * launchData, which fills in mBusinessCoverEntityNew.
     */
    private void submit(String path) {
        startProgressDialog("封面图上传中...");
        HashMap map = new HashMap();
        map.put("folder", "5f10f9a9230a041d3c4f3b08");
        StringBuffer base64 = new StringBuffer();
        // The MIME prefix comes from the first of these substrings that the path contains, checked
        // in this order. indexOf > 0 means a match at position 0 does not count. For example,
        // "/cache/a.png" gets "data:image/png;base64,". A path matching none of them is sent as
        // bare base64.
        if (path.indexOf("jpeg") > 0) {
            base64.append("data:image/jpeg;base64,");
        } else if (path.indexOf("JPEG") > 0) {
            base64.append("data:image/jpeg;base64,");
        } else if (path.indexOf("jpg") > 0) {
            base64.append("data:image/jpg;base64,");
        } else if (path.indexOf("JPG") > 0) {
            base64.append("data:image/jpg;base64,");
        } else if (path.indexOf("png") > 0) {
            base64.append("data:image/png;base64,");
        } else if (path.indexOf("PNG") > 0) {
            base64.append("data:image/png;base64,");
        } else if (path.indexOf("gif") > 0) {
            base64.append("data:image/gif;base64,");
        } else if (path.indexOf("GIF") > 0) {
            base64.append("data:image/gif;base64,");
        } else if (path.indexOf("icon") > 0) {
            base64.append("data:image/x-icon;base64,");
        } else if (path.indexOf("ICON") > 0) {
            base64.append("data:image/x-icon;base64,");
        }
        base64.append(Constant.imageToBase64(path));
        map.put("base64", base64.toString());
        storyLogic.postCoverPhoto(map, "editing");
    }

    /**
     * The per-tag lists are handed to the adapters in onCreateView. They are cleared and refilled
     * in place, never replaced, so the adapters keep seeing them.
     */
    private List<BusinessCoverEntityNew> puTongCoverList = new ArrayList<>();
    private List<BusinessCoverEntityNew> sanTuCoverList = new ArrayList<>();
    private List<BusinessCoverEntityNew> daTuCoverList = new ArrayList<>();
    private List<BusinessCoverEntityNew> chunTuCoverList = new ArrayList<>();

    /**
     * Rebuilds the four per-tag lists and mImgs from mCoverList, shows only the sections that have
     * items, and refreshes delete mode on every adapter.
     */
    private void refreshLayout() {
        puTongCoverList.clear();
        daTuCoverList.clear();
        sanTuCoverList.clear();
        chunTuCoverList.clear();
        mImgs.clear();
        for (BusinessCoverEntityNew item : mCoverList) {
            // Every entry needs at least one tag, and only the first tag is read. Tags other than
            // "0", "1", "3" and "5" put the entry in no grid.
            switch (item.getTags().get(0)) {
                case "0":
                    puTongCoverList.add(item);
                    break;
                case "1":
                    daTuCoverList.add(item);
                    break;
                case "3":
                    sanTuCoverList.add(item);
                    break;
                case "5":
                    chunTuCoverList.add(item);
                    break;
            }
            // Added for every entry, including untagged-style ones, so mImgs indices stay equal to
            // mCoverList indices.
            mImgs.add("https:" + item.getUrl());
        }

        if (puTongCoverList.size() > 0) {
            puTongLayout.setVisibility(View.VISIBLE);
            puTongAdapter.notifyDataSetChanged();
        } else {
            puTongLayout.setVisibility(View.GONE);
        }

        if (daTuCoverList.size() > 0) {
            daTuLayout.setVisibility(View.VISIBLE);
            daTuAdapter.notifyDataSetChanged();
        } else {
            daTuLayout.setVisibility(View.GONE);
        }

        if (chunTuCoverList.size() > 0) {
            chunTuLayout.setVisibility(View.VISIBLE);
            chunTuAdapter.notifyDataSetChanged();
        } else {
            chunTuLayout.setVisibility(View.GONE);
        }

        if (sanTuCoverList.size() > 0) {
            sanTuLayout.setVisibility(View.VISIBLE);
            sanTuAdapter.notifyDataSetChanged();
        } else {
            sanTuLayout.setVisibility(View.GONE);
        }

        if (mActionStatus != UrlConstant.ActionStatus.preview) {
            puTongAdapter.setDeleteMode(true);
            sanTuAdapter.setDeleteMode(true);
            daTuAdapter.setDeleteMode(true);
            chunTuAdapter.setDeleteMode(true);
        } else {
            puTongAdapter.setDeleteMode(false);
            sanTuAdapter.setDeleteMode(false);
            daTuAdapter.setDeleteMode(false);
            chunTuAdapter.setDeleteMode(false);
        }
        puTongAdapter.notifyDataSetChanged();
        sanTuAdapter.notifyDataSetChanged();
        daTuAdapter.notifyDataSetChanged();
        chunTuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Lets a crop result set the style only while all four grids are empty. The grids still
     * reflect the state before the new cover is added, so the first cover chosen sets the style.
     */
    private void showTag(String v) {
        if (puTongCoverList.size() == 0 && sanTuCoverList.size() == 0 && daTuCoverList.size() == 0 && chunTuCoverList.size() == 0) {
            coverStyle = v;
            initCoverStyleOptions(coverStyle);
            coverStyleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 0) {
            // Replaces an existing entry in place. Its tags become a one-element list holding the
            // crop's style code, and the new file is uploaded.
            if (mSelectPos != -1) {
                mBusinessCoverEntityNew = mCoverList.get(mSelectPos);
                mBusinessCoverEntityNew.setCoverImageUrl("");
                mBusinessCoverEntityNew.setFile(new File(data.getStringExtra("path")));
                mBusinessCoverEntityNew.setType(data.getStringExtra("ratio"));
                List list = new ArrayList();
                String v = data.getStringExtra("coverStyle");
                list.add(v);
                showTag(v);
                mBusinessCoverEntityNew.setTags(list);
                submit(mBusinessCoverEntityNew.getFile().getPath());
            } else {
                // A new entry is added to mCoverList before the upload starts, so the reply can
                // fill in the entry that is already listed.
                mBusinessCoverEntityNew = new BusinessCoverEntityNew();
                mBusinessCoverEntityNew.setCoverImageUrl("");
                mBusinessCoverEntityNew.setFile(new File(data.getStringExtra("path")));
                mBusinessCoverEntityNew.setType(data.getStringExtra("ratio"));
                List list = new ArrayList();
                String v = data.getStringExtra("coverStyle");
                list.add(v);
                showTag(v);
                mBusinessCoverEntityNew.setTags(list);
                mCoverList.add(mBusinessCoverEntityNew);
                submit(mBusinessCoverEntityNew.getFile().getPath());
            }
        } else {
            if (requestCode == REQUEST_CODE_SELECT_COVER_IMAGE) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The material library can return several photos. One crop screen is started for
                // each of them.
                List<MaterialBankPhotoEntity> list = (List<MaterialBankPhotoEntity>) data.getExtras().getSerializable("photoList");
                if (list != null && list.size() > 0) {
                    for (MaterialBankPhotoEntity entity : list) {
                        String coverUrl = "https://cms.example" + entity.getImages().get(0).getSourceUrl();
                        gotoCoverActivity(coverUrl, "", "0");
                    }
                }
            } else if (requestCode == 11) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                int degree = Utils.getBitmapDegrees(mTakePhotoPath);

                // When the helper reports a non-zero rotation, the photo is rewritten as JPEG with
                // the same folder and file name before cropping.
                if (degree != 0) {
                    Utils.rotateCreateBitmap(mTakePhotoPath, degree, Bitmap.CompressFormat.JPEG, new File(mTakePhotoPath).getParent(),
                            new File(mTakePhotoPath).getName());
                }

                gotoCoverActivity(mTakePhotoPath, "", "0");
            } else if (requestCode == 14) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                ArrayList<String> images = data.getStringArrayListExtra("selectItems");
                String coverUrl = images.get(0);
                gotoCoverActivity(coverUrl, "", "0");
            } else if (requestCode == REQUEST_CODE_SELECT_COVER_IMAGE_FROM_STORY) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                int mPosition = data.getIntExtra("mPosition", -1);
                if (mPosition == -1) {
                    return;
                }

                String coverUrl = "https:" + mBusinessContentEntityNew.getImages().get(mPosition).getUrl();
                gotoCoverActivity(coverUrl, "", "0");
            }
        }
    }

    @Override
    public boolean verification() {
        if (!TextUtils.isEmpty(coverStyle)) {
            // 所选封面样式需有对应类型的封面图
            switch (coverStyle) {
                case "1":
                    if (daTuCoverList == null || daTuCoverList.size() == 0) {
                        // If covers are missing: in modify mode a toast appears and the check
                        // fails. In create or edit mode the check passes once the user has
                        // confirmed the dialog; before that, the dialog is shown. In any other
                        // mode the switch breaks out and the check passes. For example, style "3"
                        // with two covers in edit mode shows the dialog on the first attempt.
                        if (mActionStatus == UrlConstant.ActionStatus.modify) {
                            CCPApplication.getInstance().showToast("封面设置与签发封面不一致");
                            return false;
                        } else if (mActionStatus == UrlConstant.ActionStatus.create || mActionStatus == UrlConstant.ActionStatus.edit) {
                            if (canSave) {
                                return true;
                            } else {
                                showDialog();
                                return false;
                            }
                        }
                    }
                    break;
                case "3":
                    if (sanTuCoverList == null || sanTuCoverList.size() < 3) {
                        if (mActionStatus == UrlConstant.ActionStatus.modify) {
                            CCPApplication.getInstance().showToast("封面设置与签发封面不一致");
                            return false;
                        } else if (mActionStatus == UrlConstant.ActionStatus.create || mActionStatus == UrlConstant.ActionStatus.edit) {
                            if (canSave) {
                                return true;
                            } else {
                                showDialog();
                                return false;
                            }
                        }
                    }
                    break;
                case "5":
                    if (chunTuCoverList == null || chunTuCoverList.size() == 0) {
                        if (mActionStatus == UrlConstant.ActionStatus.modify) {
                            CCPApplication.getInstance().showToast("封面设置与签发封面不一致");
                            return false;
                        } else if (mActionStatus == UrlConstant.ActionStatus.create || mActionStatus == UrlConstant.ActionStatus.edit) {
                            if (canSave) {
                                return true;
                            } else {
                                showDialog();
                                return false;
                            }
                        }
                    }
                    break;
                case "9":
                    break;
                case "0":
                    if (puTongCoverList == null || puTongCoverList.size() == 0) {
                        if (mActionStatus == UrlConstant.ActionStatus.modify) {
                            CCPApplication.getInstance().showToast("封面设置与签发封面不一致");
                            return false;
                        } else if (mActionStatus == UrlConstant.ActionStatus.create || mActionStatus == UrlConstant.ActionStatus.edit) {
                            if (canSave) {
                                return true;
                            } else {
                                showDialog();
                                return false;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Only ever set to true, by the dialog's confirm button. After one confirmation, verification
     * lets create and edit saves through for as long as this fragment exists.
     */
    private boolean canSave = false;

    /**
     * On confirm, records the choice and calls TaskFinish on the stored callback. Later
     * verification calls then pass. Cancel only closes the dialog.
     */
    private void showDialog() {
        new CommomDialog(getActivity(), R.style.dialog, "封面设置与签发封面不一致，是否继续保存？", (dialog, confirm) -> {
            if (confirm) {
                canSave = true;
                if (asyncTaskItme != null) {
                    asyncTaskItme.TaskFinish();
                }
            }
            dialog.dismiss();
        }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
    }

    /**
     * Packs the library id, story id, manuscript type and action status under these keys as the
     * fragment's arguments.
     */
    public static CompoFMFragment newInstance(String libraryId, String storyId, UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
        CompoFMFragment ins = new CompoFMFragment();
        Bundle arguments = new Bundle();
        arguments.putString("libraryId", libraryId);
        arguments.putString("storyId", storyId);
        arguments.putSerializable("manuscriptType", manuscriptType);
        arguments.putSerializable("actionStatus", actionStatus);
        ins.setArguments(arguments);
        return ins;
    }

    /**
     * Builds a bottom action sheet for choosing the image source. The video options stay hidden.
     * The "from story" option appears only when the content entity has images.
     */
    private void showPhotoSheet() {
        final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.picture_menu_new, null);
        // A minimum width larger than the screen stretches the sheet across the whole window.
        layout.setMinimumWidth(10000);

        TextView takePhoto = (TextView) layout.findViewById(R.id.take_photo);
        TextView selectPhoto = (TextView) layout.findViewById(R.id.select_photo);

        TextView takevideo = (TextView) layout.findViewById(R.id.take_video);
        TextView selectvideo = (TextView) layout.findViewById(R.id.select_video);
        takevideo.setVisibility(View.GONE);
        selectvideo.setVisibility(View.GONE);

        TextView myMaterial = (TextView) layout.findViewById(R.id.my_material);
        TextView publicMaterial = (TextView) layout.findViewById(R.id.public_material);

        TextView cancel = (TextView) layout.findViewById(R.id.cancel);

        TextView selectFromStory = (TextView) layout.findViewById(R.id.select_from_story);
        if (mBusinessContentEntityNew.getImages() != null && mBusinessContentEntityNew.getImages().size() > 0) {
            selectFromStory.setVisibility(View.VISIBLE);
            selectFromStory.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PhotoSelectFromStoryActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("images", (Serializable) mBusinessContentEntityNew.getImages());
                intent.putExtras(args);
                startActivityForResult(intent, REQUEST_CODE_SELECT_COVER_IMAGE_FROM_STORY);
                dlg.dismiss();
            });
        }

        takePhoto.setOnClickListener(view -> {
            // The file name has one-second resolution, so two captures in the same second share a
            // path.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            mTakePhotoPath = LocalCacheUtil.getCameraImgDir(getContext()) + File.separator + "CAPTURE_" + timeStamp + ".jpg";
            takePicture(getActivity(), mTakePhotoPath);
            dlg.dismiss();
        });

        selectPhoto.setOnClickListener(view -> {
            // The picker is limited to one image, and the result returns on request code 14.
            this.sendPicture(getActivity(), 1);
            dlg.dismiss();
        });

        // The two material entries differ only in materialScope (0 or 1). Both return on
        // REQUEST_CODE_SELECT_COVER_IMAGE.
        myMaterial.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MaterialSelectActivity.class);
            intent.putExtra("storyType", UrlConstant.ManuscriptType.PHOTO.getValue());
            intent.putExtra("materialScope", 0);
            intent.putExtra("selectedPhotoNum", 0);
            startActivityForResult(intent, REQUEST_CODE_SELECT_COVER_IMAGE);
            dlg.dismiss();
        });

        publicMaterial.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MaterialSelectActivity.class);
            intent.putExtra("storyType", UrlConstant.ManuscriptType.PHOTO.getValue());
            intent.putExtra("materialScope", 1);
            intent.putExtra("selectedPhotoNum", 0);
            startActivityForResult(intent, REQUEST_CODE_SELECT_COVER_IMAGE);
            dlg.dismiss();
        });

        cancel.setOnClickListener(view -> dlg.dismiss());
        cancel.getPaint().setFakeBoldText(true);

        // Places the sheet at the bottom of the window. It does not close on an outside touch,
        // only through an option or cancel.
        Window window = dlg.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;

        wl.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wl);
        dlg.setCanceledOnTouchOutside(false);

        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * On M and later without camera permission, this only requests the permission (code 30001),
     * and no photo is taken on that tap. Otherwise the camera writes straight to srcPath and
     * returns on code 11.
     */
    public void takePicture(Activity activity, String srcPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限（NEED_PERMISSION）是否被授权
            int permission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
            //权限没有开启
            if (permission != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 30001);
            } else {
                Intent takePictureIntent = new Intent();
                takePictureIntent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(srcPath)));
                startActivityForResult(takePictureIntent, 11);
            }
        } else {
            Intent takePictureIntent = new Intent();
            takePictureIntent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(srcPath)));
            startActivityForResult(takePictureIntent, 11);
        }
    }

    /**
     * Starts the single-type image picker with its camera and video options off. At most imageNum
     * images can be chosen, and the result returns on code 14.
     */
    private void sendPicture(Activity activity, int imageNum) {
        ImagePicker.getInstance()
                .setTitle("相册")
                .showCamera(false)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(imageNum)
                .setSingleType(true)
                .setImageLoader(new GlideLoader(activity))
                .startForFragment(this, 14);
    }

    /**
     * Opens the crop screen, whose result comes back on request code 0. The flags tell it which
     * styles can still take another cover. "1" and "5" allow one each, and "3" allows up to three.
     * For example, two "3" covers give canSanTu true, and three give false.
     */
    private void gotoCoverActivity(String path, String ratioType, String coverStyle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), BusinessCoverCropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("ratio", ratioType);
        intent.putExtra("coverStyle", coverStyle);
        if (daTuCoverList != null && daTuCoverList.size() == 1) {
            intent.putExtra("canDaTu", false);
        } else {
            intent.putExtra("canDaTu", true);
        }

        if (sanTuCoverList != null && sanTuCoverList.size() < 3) {
            intent.putExtra("canSanTu", true);
        } else {
            intent.putExtra("canSanTu", false);
        }

        if (chunTuCoverList != null && chunTuCoverList.size() == 1) {
            intent.putExtra("canChunTu", false);
        } else {
            intent.putExtra("canChunTu", true);
        }
        startActivityForResult(intent, 0);
    }
}
