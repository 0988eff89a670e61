/*
 * Shows a filter screen for a story list, takes the current filter state from the launch Intent's
 * extras, and lets the user change it through grids of checkable options, text inputs, three
 * exclusive toggles and date pickers. Confirming returns the whole state to the caller with
 * RESULT_OK, under the same keys onCreate reads, so the caller can pass it back on the next visit.
 * On a first visit it asks MaterialStoryLogic for the category tree and the quick date options,
 * which arrive in launchData, and builds the three-item originality list locally. On later visits
 * it restores those lists from the extras. Each grid's adapter wraps a list field, so click
 * handlers flip check flags on the entities in place and then notify the adapter.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.neusoft.sxzm.draft.activity.BaseActivity;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;
import com.neusoft.sxzm.materialbank.adapter.CategoryGridViewAdapter;
import com.neusoft.sxzm.materialbank.adapter.MaterialStoryFilterGridViewAdapter;
import com.neusoft.sxzm.materialbank.adapter.OptionGridViewAdapter;
import com.neusoft.sxzm.materialbank.adapter.TypeGridViewAdapter;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.MaterialCodeListEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialMenuEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryTypeEntity;
import com.neusoft.sxzm.materialbank.obj.OptionEntity;
import com.neusoft.sxzm.materialbank.obj.TreeEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MaterialStoryListFilterActivity extends BaseActivity implements IListLaunch, View.OnClickListener {

    /**
     * Log tag, taken from the class's simple name.
     */
    private static final String TAG = MaterialStoryListFilterActivity.class.getSimpleName();
    /**
     * Created once in initView and fed every touch from dispatchTouchEvent, so a horizontal fling
     * anywhere on the screen can close it.
     */
    private GestureDetector mGesture;//手势类

    //退出界面动画
    private int activityCloseEnterAnimation;
    /**
     * Close animation resource ids, read from the theme in initAnim and applied in finish; each
     * stays 0 when the theme's style does not define it.
     */
    private int activityCloseExitAnimation;

    /**
     * Its checked state is returned under "hasRef" and restored from the same key.
     */
    private CheckBox showHasRef;
    private LinearLayout storyChildType; //稿件子类型筛选，非稿件类型时隐藏
    /**
     * Three toggles that use the View selected state; the click handlers keep at most one of them
     * selected, and confirm maps it to the ogcsType codes "GR", "HR" or "CO".
     */
    private TextView tvGallery, tvHref, tvCompo;
    // 稿件类型
    private UnScrollGridView storyTypeGridView;
    /**
     * Hidden when the extras carry no type names or an empty list.
     */
    private LinearLayout storytTypeLayout;
    /**
     * Backing list of typeAdapter, with one entity per name in typesList; after a click exactly
     * one entity is checked.
     */
    private List<MaterialStoryTypeEntity> materialStoryTypeEntityList = new ArrayList<>();
    private TypeGridViewAdapter typeAdapter;
    private List<String> typesList = new ArrayList<>();
    /**
     * Index of the checked story type, returned as "typePosition"; clearTypeSet resets it to 0.
     */
    private int typePosition = 0;   //选中的稿件类型位置
    /**
     * Their trimmed texts are returned under "title", "organization", "keywords" and "inputTag".
     */
    private EditText inputTitle, inputSrc, inputKeyword, inputTag;

    //GridView ---------------
    // 类型
    private LinearLayout optionLayout;
    /**
     * The arrow shows listarrow_up while optionGridView is expanded and listarrow_down after it is
     * collapsed by a click.
     */
    private ImageView optionSelectImg;
    private UnScrollGridView optionGridView;

    //分类
    private ImageView categorySelectImg;
    private UnScrollGridView categoryGridView;
    //子分类
    private UnScrollGridView categoryChildGridView;
    private LinearLayout categoryChildLayout;       //分类子列表的外部容器

    //时间筛选
    private ImageView dateSelectImg;
    private UnScrollGridView dateGridView;
    //GridView结束 ---------------

    private TextView startDate;
    private ImageView dateStartDeleteImg;
    private ImageView startImg;
    private TextView endDate;
    private ImageView dateEndDeleteImg;
    private ImageView endImg;

    private OptionGridViewAdapter optionAdapter;
    /**
     * Only created on a first visit, in initData; this activity is its delegate and receives its
     * results in launchData and launchDataError.
     */
    private MaterialStoryLogic mLogic = null;

    /**
     * Backing list of optionAdapter; a click leaves zero or one entry checked.
     */
    private ArrayList<OptionEntity> optionsList = new ArrayList<OptionEntity>();
    private CategoryGridViewAdapter categoryAdapter;

    /**
     * Top-level categories, filled from the network on a first visit or from the extras otherwise.
     */
    private ArrayList<TreeEntity> categoryList = new ArrayList<TreeEntity>();
    /**
     * Children of the currently checked top-level category, rebuilt on each category click and
     * shown in categoryChildGridView.
     */
    private ArrayList<TreeEntity> categoryChildList = new ArrayList<TreeEntity>();
    private CategoryGridViewAdapter categoryChildAdapter;

    private MaterialStoryFilterGridViewAdapter dateAdapter;
    /**
     * Checks are cleared on confirm when an explicit start or end date is set, because the
     * explicit range takes precedence.
     */
    private ArrayList<MaterialCodeListEntity> fastDateOptions = new ArrayList<>();     //后台快捷查询的值

    private MaterialStoryFilterGridViewAdapter originalAdapter;
    private UnScrollGridView originalGridView;
    /**
     * Three fixed entries built by initOriginal on a first visit, otherwise restored from
     * "fastOriginalOptions".
     */
    private ArrayList<MaterialCodeListEntity> fastFilterOriginalOptions = new ArrayList<>();

    private LinearLayout story_original_ly;        //整个原创区域
    private TextView original_name;                //是否原创

    private LinearLayout titleClickable;    //标题布局用于点击空白处，将筛选界面的输入框内容取消输入状态
    /**
     * Menu passed in by the caller; clearOptionSet reads its parent and uuid to choose which
     * option to re-check on reset.
     */
    private MaterialMenuEntity menuEntity = null;


    /**
     * Read the close animations first, then build the views, then restore state from the extras;
     * the restore code calls notifyDataSetChanged on adapters that initView creates, so initView
     * has to run before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initAnim();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_story_filter);
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        //接收从列表界面传递入的参数


        Bundle bundle = getIntent().getExtras();
        // When the key is missing, menuEntity stays null.
        if (bundle.getSerializable("menuEntity") != null) {
            this.menuEntity = (MaterialMenuEntity) bundle.getSerializable("menuEntity");
        }

        // When options are passed in, the option section is shown with its grid expanded; when
        // there are none, the whole section is hidden.
        ArrayList<OptionEntity> tempOptionsList = (ArrayList<OptionEntity>) bundle.getSerializable("optionsList");
        if (tempOptionsList != null && tempOptionsList.size() != 0) {        //类型有选项
            optionSelectImg.setImageResource(R.drawable.listarrow_down);
            optionLayout.setVisibility(View.VISIBLE);
            optionsList.addAll(tempOptionsList);
            optionAdapter.notifyDataSetChanged();
            optionGridView.setVisibility(View.VISIBLE);
        } else {
            optionLayout.setVisibility(View.GONE);
        }


        //稿件类型
        typePosition = bundle.getInt("typePosition", 0);
        //初始化稿件类型

        if (bundle.getSerializable("typeList") != null) {
            // Builds one entity per name and checks only the one at typePosition; that entity's
            // type decides whether the child-type row shows. For example, names ["A", "稿件"] with
            // typePosition 1 check the second entity and show storyChildType. If typePosition is
            // out of range, no entity is checked and the row keeps its layout visibility.
            typesList.addAll((ArrayList<String>) bundle.getSerializable("typeList"));
            if (typesList.size() > 0) {
                storytTypeLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < typesList.size(); i++) {
                    MaterialStoryTypeEntity entity = new MaterialStoryTypeEntity();
                    entity.setType(typesList.get(i));

                    if (i == typePosition) {
                        entity.setCheck(true);
                        if (entity.getType().equals("稿件")) {
                            storyChildType.setVisibility(View.VISIBLE);
                        } else {
                            storyChildType.setVisibility(View.GONE);
                        }
                    }
                    materialStoryTypeEntityList.add(entity);
                }
                typeAdapter.notifyDataSetChanged();
            } else {  //不显示稿件类型选项
                storytTypeLayout.setVisibility(View.GONE);
            }
        } else {
            storytTypeLayout.setVisibility(View.GONE);
        }

        //如果是第一次进入筛选界面，则网络获取相关数据
        // 否则直接使用页面传递入的数据即可
        boolean isFirstShow = bundle.getBoolean("isFirstShow", false);
        // A first visit loads categories and quick dates over the network; otherwise every piece
        // of state below comes from what the previous confirm returned.
        if (isFirstShow) {
            initData();

            initOriginal();
        } else {
            // Restores hasRef and selects the toggle that matches the ogcsType code; an empty or
            // unknown code leaves the three toggles unchanged.
            showHasRef.setChecked(bundle.getBoolean("hasRef"));
            String ogcsType = bundle.getString("ogcsType");
            if (!TextUtils.isEmpty(ogcsType)) {
                switch (ogcsType) {
                    case "GR":
                        tvGallery.setSelected(true);
                        tvHref.setSelected(false);
                        tvCompo.setSelected(false);
                        break;
                    case "HR":
                        tvHref.setSelected(true);
                        tvGallery.setSelected(false);
                        tvCompo.setSelected(false);
                        break;
                    case "CO":
                        tvCompo.setSelected(true);
                        tvGallery.setSelected(false);
                        tvHref.setSelected(false);
                        break;
                }
            }

            // A restored non-empty date swaps the calendar icon for the delete icon, the same as
            // after picking a date.
            String startDateStr = bundle.getString("startDate", "");
            startDate.setText(startDateStr);
            if (!TextUtils.isEmpty(startDateStr)) {
                startImg.setVisibility(View.INVISIBLE);
                dateStartDeleteImg.setVisibility(View.VISIBLE);
            }
            String endDateStr = bundle.getString("endDate", "");
            endDate.setText(endDateStr);
            if (!TextUtils.isEmpty(endDateStr)) {
                endImg.setVisibility(View.INVISIBLE);
                dateEndDeleteImg.setVisibility(View.VISIBLE);
            }

            //分类
            categoryList.addAll((ArrayList<TreeEntity>) bundle.getSerializable("categoryList"));
            // Restored categories expand the category grid; the child grid is shown only when the
            // children list is non-empty.
            if (categoryList != null && categoryList.size() > 0) {
                categorySelectImg.setImageResource(R.drawable.listarrow_down);
                categoryAdapter.notifyDataSetChanged();
                categoryGridView.setVisibility(View.VISIBLE);
            }

            categoryChildList.addAll((ArrayList<TreeEntity>) bundle.getSerializable("categoryChildList"));
            if (categoryChildList != null && categoryChildList.size() > 0) {
                categoryChildAdapter.notifyDataSetChanged();
                categoryChildLayout.setVisibility(View.VISIBLE);
            }

            // 时间筛选
            this.fastDateOptions.addAll((ArrayList<MaterialCodeListEntity>) bundle.getSerializable("fastDateOptions"));
            // Restored quick date options are shown expanded when there are any.
            if (fastDateOptions != null && fastDateOptions.size() > 0) {
                dateAdapter.notifyDataSetChanged();
                dateGridView.setVisibility(View.VISIBLE);
            }
            // The empty list is replaced at once by the extra; the options are copied into the
            // field only when the extra is non-null and non-empty.
            ArrayList<MaterialCodeListEntity> fastOriginalOptions = new ArrayList<>();
            fastOriginalOptions = (ArrayList<MaterialCodeListEntity>) bundle.getSerializable("fastOriginalOptions");
            if (fastOriginalOptions != null && fastOriginalOptions.size() > 0) {
                this.fastFilterOriginalOptions.addAll(fastOriginalOptions);
                originalAdapter.notifyDataSetChanged();
                originalGridView.setVisibility(View.VISIBLE);
            }
        }

    }

    //初始化原创筛选选项
    private void initOriginal() {
        // Builds the three originality choices in order, with index, uuid and value 0, 1 and 2:
        // "全部", "仅看原创" and "仅非原创". None starts checked, and the grid is shown expanded.
        MaterialCodeListEntity entity = new MaterialCodeListEntity();
        entity.setIndex(0);
        entity.setUuid("0");
        entity.setName("全部");
        entity.setValue("0");
        MaterialCodeListEntity entity_y = new MaterialCodeListEntity();
        entity_y.setIndex(1);
        entity_y.setUuid("1");
        entity_y.setName("仅看原创");
        entity_y.setValue("1");
        MaterialCodeListEntity entity_n = new MaterialCodeListEntity();
        entity_n.setIndex(2);
        entity_n.setUuid("2");
        entity_n.setName("仅非原创");
        entity_n.setValue("2");
        this.fastFilterOriginalOptions.add(entity);
        this.fastFilterOriginalOptions.add(entity_y);
        this.fastFilterOriginalOptions.add(entity_n);
        originalAdapter.notifyDataSetChanged();
        originalGridView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置Activity退出动画
     */
    private void initAnim() {
        // Resolves the theme's windowAnimationStyle resource id, then reads the two activity-close
        // animation attributes from that style; getResourceId falls back to 0 for anything
        // missing.
        int[] attrs = {android.R.attr.windowAnimationStyle};
        TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
        int windowAnimationStyleResId = typedArray.getResourceId(0, 0);
        // 设置退出动画
        typedArray.recycle();
        typedArray = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                new int[]{
                        android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation
                });
        activityCloseEnterAnimation = typedArray.getResourceId(0, 0);
        activityCloseExitAnimation = typedArray.getResourceId(1, 0);
        typedArray.recycle();
    }

    /**
     * Looks up every view, registers this activity as the click listener, and creates each adapter
     * over its list field. Later in-place changes to those lists, followed by
     * notifyDataSetChanged, therefore refresh the grids. The gesture detector is also created
     * here.
     */
    private void initView() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        showHasRef = this.findViewById(R.id.chk_show_has_ref);
        storyChildType = this.findViewById(R.id.story_child_type);
        tvGallery = this.findViewById(R.id.tv_gallery);
        tvHref = this.findViewById(R.id.tv_href);
        tvCompo = this.findViewById(R.id.tv_compo);
        tvGallery.setOnClickListener(this);
        tvHref.setOnClickListener(this);
        tvCompo.setOnClickListener(this);


        //类型
        storytTypeLayout = this.findViewById(R.id.type_layout);
        storyTypeGridView = this.findViewById(R.id.story_type_gv);
        typeAdapter = new TypeGridViewAdapter(this, materialStoryTypeEntityList);
        storyTypeGridView.setAdapter(typeAdapter);
        // Story type is single choice: clicking any cell, even the checked one, checks it and
        // unchecks all the others, so exactly one stays checked.
        storyTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typePosition = position;
                // Moving focus to the title layout and hiding the keyboard takes the input state
                // away from whichever EditText held it; the option and category handlers do the
                // same.
                titleClickable.setFocusable(true);
                titleClickable.setFocusableInTouchMode(true);
                titleClickable.requestFocus();
                hideSoftInput(titleClickable);
                String type = materialStoryTypeEntityList.get(position).getType();
                // Only the "稿件" type shows the child-type row; any other type hides the row and
                // deselects the three toggles, so confirm then returns an empty ogcsType.
                if (type.equals("稿件")) {
                    storyChildType.setVisibility(View.VISIBLE);
                } else {
                    storyChildType.setVisibility(View.GONE);
                    tvCompo.setSelected(false);
                    tvGallery.setSelected(false);
                    tvHref.setSelected(false);
                }
                int size = materialStoryTypeEntityList.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) { //参数position是传递过来的一个值，代表选中的那一项
                        materialStoryTypeEntityList.get(position).setCheck(true);
                    } else {
                        materialStoryTypeEntityList.get(i).setCheck(false);
                    }
                }
                typeAdapter.notifyDataSetChanged();
            }
        });
        //Edit 输入框内容
        titleClickable = this.findViewById(R.id.titleClickable);
        inputTitle = this.findViewById(R.id.inputTitle);
        inputSrc = this.findViewById(R.id.inputSrc);
        inputKeyword = this.findViewById(R.id.inputKeyword);
        inputTag = this.findViewById(R.id.inputTag);

        //类型
        optionLayout = this.findViewById(R.id.option_layout);
        optionLayout.setOnClickListener(this);
        optionSelectImg = this.findViewById(R.id.option_select_img);
        optionSelectImg.setOnClickListener(this);
        optionGridView = this.findViewById(R.id.story_option_gv);
        optionAdapter = new OptionGridViewAdapter(this, optionsList);
        optionGridView.setAdapter(optionAdapter);
        // Toggle-or-none rule: the clicked entry flips and every other entry is unchecked. For
        // example, with A checked, clicking A leaves nothing checked, and clicking B leaves only B
        // checked.
        optionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                titleClickable.setFocusable(true);
                titleClickable.setFocusableInTouchMode(true);
                titleClickable.requestFocus();
                hideSoftInput(titleClickable);
                int size = optionsList.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) { //参数position是传递过来的一个值，代表选中的那一项
                        if (optionsList.get(position).isCheck()) {
                            optionsList.get(position).setCheck(false);
                        } else {
                            optionsList.get(position).setCheck(true);
                        }
                    } else {
                        optionsList.get(i).setCheck(false);
                    }

                }
                optionAdapter.notifyDataSetChanged();
            }
        });

        //分类
        findViewById(R.id.story_category_layout).setVisibility(View.GONE);
        findViewById(R.id.story_category_layout).setOnClickListener(this);
        categorySelectImg = this.findViewById(R.id.category_select_img);
        categorySelectImg.setOnClickListener(this);
        categoryGridView = this.findViewById(R.id.story_category_gv);
        categoryAdapter = new CategoryGridViewAdapter(this, categoryList);
        categoryGridView.setAdapter(categoryAdapter);
        // Clicking a category flips it and unchecks its siblings. Checking one that has children
        // resets the children's checks and lists them in the child grid. Unchecking it, or
        // checking a category with no children, hides the child section.
        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                titleClickable.setFocusable(true);
                titleClickable.setFocusableInTouchMode(true);
                titleClickable.requestFocus();
                hideSoftInput(titleClickable);
                // Cleared before the loop, so the child list only ever holds children of the
                // category checked by this click.
                categoryChildList.clear();
                int size = categoryList.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        if (categoryList.get(position).isCheck()) {
                            categoryList.get(position).setCheck(false);
                            categoryChildLayout.setVisibility(View.GONE);
                        } else {
                            categoryList.get(position).setCheck(true);
                            // addAll copies references, so the setCheck(false) calls here reset
                            // the same child objects that sit inside the category tree.
                            List<TreeEntity> thisChildList = categoryList.get(position).getChildren();   //子节点
                            if (thisChildList != null && thisChildList.size() > 0) {
                                for (TreeEntity entity : thisChildList) {
                                    entity.setCheck(false);
                                }
                                categoryChildLayout.setVisibility(View.VISIBLE);
                                categoryChildList.addAll(thisChildList);
                                categoryChildAdapter.notifyDataSetChanged();
                            } else {
                                categoryChildLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        categoryList.get(i).setCheck(false);
                    }
                }
                categoryAdapter.notifyDataSetChanged();
            }
        });

        categoryChildLayout = this.findViewById(R.id.story_category_child_layout);
        categoryChildGridView = this.findViewById(R.id.story_category_child_gv);
        categoryChildAdapter = new CategoryGridViewAdapter(this, categoryChildList);
        categoryChildGridView.setAdapter(categoryChildAdapter);
        // Child categories follow the same toggle-or-none rule as the options.
        categoryChildGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                titleClickable.setFocusable(true);
                titleClickable.setFocusableInTouchMode(true);
                titleClickable.requestFocus();
                hideSoftInput(titleClickable);
                int size = categoryChildList.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) { //参数position是传递过来的一个值，代表选中的那一项
                        if (categoryChildList.get(position).isCheck()) {
                            categoryChildList.get(position).setCheck(false);
                        } else {
                            categoryChildList.get(position).setCheck(true);
                        }
                    } else {
                        categoryChildList.get(i).setCheck(false);
                    }
                }
                categoryChildAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.story_time_layout).setOnClickListener(this);
        dateSelectImg = this.findViewById(R.id.date_select_img);
        dateSelectImg.setOnClickListener(this);
        dateGridView = this.findViewById(R.id.story_time_gv);
        dateAdapter = new MaterialStoryFilterGridViewAdapter(this, fastDateOptions);
        dateGridView.setAdapter(dateAdapter);
        // Quick dates follow the toggle-or-none rule too, but without moving focus or hiding the
        // keyboard.
        dateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = fastDateOptions.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) { //参数position是传递过来的一个值，代表选中的那一项
                        if (fastDateOptions.get(position).isCheck()) {
                            fastDateOptions.get(position).setCheck(false);
                        } else {
                            fastDateOptions.get(position).setCheck(true);
                        }
                    } else {
                        fastDateOptions.get(i).setCheck(false);
                    }
                }
                dateAdapter.notifyDataSetChanged();
            }
        });

        ((RelativeLayout) findViewById(R.id.date_start_layout)).setOnClickListener(this);
        // The layout, the text and the icon for each date all open the same picker for that date.
        startDate = this.findViewById(R.id.tv_date_start);
        startDate.setOnClickListener(this);
        dateStartDeleteImg = this.findViewById(R.id.date_start_delete_img);
        dateStartDeleteImg.setOnClickListener(this);
        startImg = this.findViewById(R.id.date_start_img);
        startImg.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.date_end_layout)).setOnClickListener(this);
        endDate = this.findViewById(R.id.tv_date_end);
        endDate.setOnClickListener(this);
        endImg = this.findViewById(R.id.end_date_img);
        endImg.setOnClickListener(this);
        dateEndDeleteImg = this.findViewById(R.id.date_end_delete_img);
        dateEndDeleteImg.setOnClickListener(this);

        //最下方布局
        LinearLayout okLayout = this.findViewById(R.id.ly_ok);
        LinearLayout resetLayout = this.findViewById(R.id.ly_reset);
        okLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);

        // Guarded so that the detector is created only once.
        if (mGesture == null) {
            mGesture = new GestureDetector(this, new GestureListener());
        }

        originalGridView = this.findViewById(R.id.story_original_gv);
        originalAdapter = new MaterialStoryFilterGridViewAdapter(this, fastFilterOriginalOptions);
        originalGridView.setAdapter(originalAdapter);
        // Originality options use the same toggle-or-none rule, so the user can leave all three
        // unchecked.
        originalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = fastFilterOriginalOptions.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) { //参数position是传递过来的一个值，代表选中的那一项
                        if (fastFilterOriginalOptions.get(position).isCheck()) {
                            fastFilterOriginalOptions.get(position).setCheck(false);
                        } else {
                            fastFilterOriginalOptions.get(position).setCheck(true);
                        }
                    } else {
                        fastFilterOriginalOptions.get(i).setCheck(false);
                    }
                }
                originalAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Sends both requests without waiting for either; each answer arrives separately in
     * launchData, identified by its request constant, so the order they arrive in does not matter.
     */
    private void initData() {
        mLogic = new MaterialStoryLogic();
        mLogic.setDelegate(this);
        mLogic.getCategoriesTree();
        mLogic.getFastFilterDate();//快捷筛选日期
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; ids with no matching branch are ignored.
        int id = view.getId();
        if (id == R.id.back_layout) {
            this.finish();
        } else if (id == R.id.tv_gallery) {
            // Toggles the gallery choice and deselects the other two, keeping at most one of the
            // three selected; the next two branches do the same for their own toggles.
            if (tvGallery.isSelected()) {
                tvGallery.setSelected(false);
            } else {
                tvGallery.setSelected(true);
            }
            tvHref.setSelected(false);
            tvCompo.setSelected(false);
        } else if (id == R.id.tv_href) {
            if (tvHref.isSelected()) {
                tvHref.setSelected(false);
            } else {
                tvHref.setSelected(true);
            }
            tvGallery.setSelected(false);
            tvCompo.setSelected(false);
        } else if (id == R.id.tv_compo) {
            if (tvCompo.isSelected()) {
                tvCompo.setSelected(false);
            } else {
                tvCompo.setSelected(true);
            }
            tvGallery.setSelected(false);
            tvHref.setSelected(false);
        } else if (id == R.id.option_select_img || id == R.id.option_layout) {     //类型
            // Expands or collapses the option grid and flips the arrow to match.
            if (optionGridView.getVisibility() == View.VISIBLE) {
                optionSelectImg.setImageResource(R.drawable.listarrow_down);
                optionGridView.setVisibility(View.GONE);
            } else {
                optionSelectImg.setImageResource(R.drawable.listarrow_up);
                optionGridView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.story_category_layout || id == R.id.category_select_img) {   //分类
            // Collapsing also hides the child grid; expanding shows the child grid again only when
            // a checked category has children listed.
            if (categoryGridView.getVisibility() == View.VISIBLE) {
                categorySelectImg.setImageResource(R.drawable.listarrow_down);
                categoryGridView.setVisibility(View.GONE);
                categoryChildLayout.setVisibility(View.GONE);
            } else {
                categorySelectImg.setImageResource(R.drawable.listarrow_up);
                categoryGridView.setVisibility(View.VISIBLE);
                if (categoryChildList != null && categoryChildList.size() > 0) {
                    categoryChildLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.theme_select_img) {     //主题
            // 主题暂无筛选处理
        } else if (id == R.id.story_time_layout || id == R.id.date_select_img) {    //时间
            if (dateGridView.getVisibility() == View.VISIBLE) {
                dateSelectImg.setImageResource(R.drawable.listarrow_down);
                dateGridView.setVisibility(View.GONE);
            } else {
                dateSelectImg.setImageResource(R.drawable.listarrow_up);
                dateGridView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.ly_reset) { //重置
            clearFilterData();
        } else if (id == R.id.ly_ok) {  //确定
            // Packs every piece of filter state into the result, under the keys onCreate reads
            // back on the next visit.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (showHasRef.isChecked()) {
                bundle.putBoolean("hasRef", true);
            } else {
                bundle.putBoolean("hasRef", false);
            }
            // The checks run in order gallery, href, compo, and an empty string means none is
            // selected; the click handlers allow at most one selection.
            if (tvGallery.isSelected()) {
                bundle.putString("ogcsType", "GR");
            } else if (tvHref.isSelected()) {
                bundle.putString("ogcsType", "HR");
            } else if (tvCompo.isSelected()) {
                bundle.putString("ogcsType", "CO");
            } else {
                bundle.putString("ogcsType", "");
            }
            bundle.putString("title", inputTitle.getText().toString().trim());
            bundle.putString("organization", inputSrc.getText().toString().trim());
            bundle.putString("keywords", inputKeyword.getText().toString().trim());
            bundle.putString("inputTag", inputTag.getText().toString().trim());
            //给分类传值
            bundle.putSerializable("optionsList", optionsList);
            bundle.putSerializable("categoryList", categoryList);
            bundle.putSerializable("categoryChildList", categoryChildList);
            bundle.putSerializable("fastDateOptions", fastDateOptions);
            bundle.putString("startDate", startDate.getText().toString().trim());
            bundle.putString("endDate", endDate.getText().toString().trim());
            bundle.putInt("typePosition", typePosition);
            bundle.putSerializable("fastOriginalOptions", fastFilterOriginalOptions);
            intent.putExtras(bundle);
            // An explicit start or end date overrides the quick date choices, so their checks are
            // cleared before the result is sent.
            if (!"".equals(startDate.getText().toString().trim()) || !"".equals(endDate.getText().toString().trim())) {
                cleatFastDateSet();
            }
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.date_start_layout || id == R.id.tv_date_start || id == R.id.date_start_img) {//开始日期
            // The picker is told which TextView it fills, and showTimePicker validates the date
            // against the other one.
            showTimePicker(startDate);
        } else if (id == R.id.date_end_layout || id == R.id.tv_date_end || id == R.id.end_date_img) {//截止日期
            showTimePicker(endDate);
        } else if (id == R.id.date_start_delete_img) {//删除开始日期
            // Clearing a date also swaps the delete icon back for the calendar icon.
            startDate.setText("");
            dateStartDeleteImg.setVisibility(View.INVISIBLE);
            startImg.setVisibility(View.VISIBLE);
        } else if (id == R.id.date_end_delete_img) {//删除截止日期
            endDate.setText("");
            dateEndDeleteImg.setVisibility(View.INVISIBLE);
            endImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegate callback from MaterialStoryLogic; request tells which call produced result.
     */
    @Override
    public void launchData(Object result, Object request, Object extra) {
        if (request == MaterialStoryLogic.GET_STORY.GET_CATEGORIES_TREE) {
            // A non-empty tree replaces categoryList and expands the grid; null or empty only
            // shows a toast, and the old list is kept.
            ArrayList<TreeEntity> trees = (ArrayList<TreeEntity>) result;
            if (trees != null && trees.size() > 0) {
                categoryList.clear();
                categoryList.addAll(trees);
                categoryAdapter.notifyDataSetChanged();
                categorySelectImg.setImageResource(R.drawable.listarrow_up);
                categoryGridView.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(MaterialStoryListFilterActivity.this, "没有取到分类信息", Toast.LENGTH_SHORT).show();
            }

        } else if (request == MaterialStoryLogic.GET_STORY.GET_THEME_LIST) {
            // 主题列表不做处理

        } else if (request == MaterialStoryLogic.GET_STORY.GET_FAST_FILTER_DATE) {//快捷筛选日期
            // The old options are always cleared first, and the grid is expanded even when the new
            // list is null or empty.
            List<MaterialCodeListEntity> fastDates = (List<MaterialCodeListEntity>) result;
            fastDateOptions.clear();
            if (fastDates != null && fastDates.size() > 0) {
                fastDateOptions.addAll(fastDates);
            }
            dateAdapter.notifyDataSetChanged();
            dateSelectImg.setImageResource(R.drawable.listarrow_up);
            dateGridView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(View view) {
        // Hides the keyboard that belongs to the window of the given view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void launchDataError(ErrorInfo errorinfo) {
        // String.valueOf turns a null message into "null", so both an empty message and "null" in
        // any case fall back to the generic network-failure string before the alert is shown.
        Log.e(TAG, "launchDataError: " + errorinfo.toString());
        String errMsg = String.valueOf(errorinfo.getErrorMsg());
        if ("".equals(errMsg) || "null".equals(errMsg.toLowerCase())) {
            errMsg = getString(R.string.common_msg_network_fail);
        }
        CommonUtil.showAppMsg(MaterialStoryListFilterActivity.this, errMsg, AppMsg.STYLE_ALERT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; this screen does not start other activities for a
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a date picker preset to today; the month is passed as Calendar.MONTH + 1 because
     * Calendar counts months from 0.
     */
    private void showTimePicker(final TextView dateView) {
        Calendar calendar = Calendar.getInstance();
        BasisTimesUtils.showDatePickerDialog(this,
                true,
                "",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                new BasisTimesUtils.OnDatePickerListener() {
                    @Override
                    public void onConfirm(int year, int month, int dayOfMonth) {
                        Log.i(TAG, "onConfirm: " + year + "-" + month + "-" + dayOfMonth);
                        // Zero padding keeps the strings the same length for four-digit years, so
                        // plain string comparison orders them like dates; for example, year y,
                        // month 3, day 5 becomes y-03-05.
                        String selectTime = String.format("%d-%02d-%02d", year, month, dayOfMonth);

                        if (dateView.getId() == R.id.tv_date_end) {     //当前操作的是截止日期
                            // The end date is checked against the start text; an empty start
                            // compares lower than any non-empty string, so any end date passes. If
                            // the start is y-03-05 and the end picked is y-03-04, compareTo is
                            // negative, the toast shows and nothing is set.
                            if (selectTime.compareTo(startDate.getText().toString().trim()) < 0) {
                                Toast.makeText(MaterialStoryListFilterActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (dateView.getId() == R.id.tv_date_start) {    //当前操作的是开始日期
                            String end = endDate.getText().toString().trim();
                            // The start date is checked only when an end date exists; the start is
                            // rejected when the end is earlier.
                            if (!TextUtils.isEmpty(end) && end.compareTo(selectTime) < 0) {
                                Toast.makeText(MaterialStoryListFilterActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // The text is set only after the check above passes, and the icon swap
                        // follows it.
                        dateView.setText(selectTime);
                        if (dateView.getId() == R.id.tv_date_start) {//显示删除开始日期按钮
                            startImg.setVisibility(View.INVISIBLE);
                            dateStartDeleteImg.setVisibility(View.VISIBLE);
                        } else if (dateView.getId() == R.id.tv_date_end) {//显示删除截止日期按钮
                            endImg.setVisibility(View.INVISIBLE);
                            dateEndDeleteImg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "onCancel: ");
                    }
                });
    }

    /**
     * 重置所有的筛选信息
     */
    private void clearFilterData() {
        // Returns every control to its default state but keeps the loaded lists themselves; the
        // dates are cleared and their calendar icons come back.
        showHasRef.setChecked(false);

        tvGallery.setSelected(false);
        tvHref.setSelected(false);
        tvCompo.setSelected(false);

        inputTitle.setText("");
        inputSrc.setText("");
        inputKeyword.setText("");
        inputTag.setText("");

        clearTypeSet(); //稿件类型选中第一项
        clearOptionSet();   //类型选项恢复默认选中状态
        clearCategorySet(); //分类选中状态置为false
        cleatFastDateSet(); //时间也设置为false
        clearOriginalSet();
        startDate.setText("");
        endDate.setText("");

        dateStartDeleteImg.setVisibility(View.INVISIBLE);
        startImg.setVisibility(View.VISIBLE);
        dateEndDeleteImg.setVisibility(View.INVISIBLE);
        endImg.setVisibility(View.VISIBLE);
    }

    /**
     * 清空稿件类型的选中项目
     */
    private void clearTypeSet() {
        // Checks only the first entry and sets typePosition to 0; with an empty list, nothing
        // changes except typePosition.
        int typesSize = materialStoryTypeEntityList.size();
        typePosition = 0;
        if (typesSize > 0) {
            for (int j = 0; j < typesSize; j++) {
                if (j == typePosition) {
                    materialStoryTypeEntityList.get(j).setCheck(true);
                } else {
                    materialStoryTypeEntityList.get(j).setCheck(false);
                }
            }
            typeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清空类型选项的选中状态
     */
    private void clearOptionSet() {
        // Unchecks every option and then re-checks a default that depends on menuEntity. When the
        // parent is not "foreignimg" and the uuid is neither of the two listed ids, index 1 is
        // checked. When the parent is "foreignimg" and the uuid is one of them, index 0 is
        // checked. In every other case nothing is checked. This needs menuEntity from the extras,
        // and at least two options for the first case.
        if (optionsList.size() > 0) {
            for (OptionEntity entity : optionsList) {
                entity.setCheck(false);
            }
            if (!menuEntity.getParent().equals("foreignimg")) {
                if (!menuEntity.getUuid().equals("5f2bae59230a04242d9bb41b") && !menuEntity.getUuid().equals("5facfaf1230a0426fbd69f86")) {
                    optionsList.get(1).setCheck(true);
                }
            } else {
                if (menuEntity.getUuid().equals("5f2bae59230a04242d9bb41b") || menuEntity.getUuid().equals("5facfaf1230a0426fbd69f86")) {
                    optionsList.get(0).setCheck(true);
                }
            }


            optionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置分类里的数据
     */
    private void clearCategorySet() {
        // Unchecks every top-level category, then every listed child; the child adapter is
        // notified only when there are children.
        int categoryListSize = categoryList.size();
        for (int i = 0; i < categoryListSize; i++) {
            categoryList.get(i).setCheck(false);
        }
        categoryAdapter.notifyDataSetChanged();

        int categoryChildListSize = categoryChildList.size();
        if (categoryChildListSize > 0) {
            for (int i = 0; i < categoryChildListSize; i++) {
                categoryChildList.get(i).setCheck(false);
            }
            categoryChildAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清空时间选中的列表
     */
    private void cleatFastDateSet() {
        // Called both by reset and by confirm when an explicit date is set.
        int size = fastDateOptions.size();
        for (int i = 0; i < size; i++) {
            fastDateOptions.get(i).setCheck(false);
        }
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * 原创选择项清空
     */
    private void clearOriginalSet() {
        // Unchecks all three originality choices, so none is selected after a reset, not even
        // "全部".
        int categoryListSize = fastFilterOriginalOptions.size();
        for (int i = 0; i < categoryListSize; i++) {
            fastFilterOriginalOptions.get(i).setCheck(false);
        }
        originalAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i(TAG, "dispatchTouchEvent: ....");
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    // 手势处理类：左右滑动时关闭界面
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        //只有当移动距离是60dp的像素个数以上才当作是移动一次
        //60dp转化成像素
        int minDistance = CommonUtil.Dp2Px(MaterialStoryListFilterActivity.this, 60);

        /**
         * A fling closes the screen when it travels more than 60dp horizontally, moves more
         * horizontally than vertically, and has a horizontal speed above 200. For example, if 60dp
         * is 180 pixels, a left move of 250 pixels with 40 pixels of vertical drift at a speed of
         * 900 closes it. A right fling returns true; a left fling falls through to false.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getX() - e2.getX() > minDistance &&
                    Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) &&
                    Math.abs(velocityX) > 200) {   //向左滑动
                //界面滑动时页面动画
                MaterialStoryListFilterActivity.this.finish();
                Log.w(TAG, "onFling: 向左滑动");
            } else if (e2.getX() - e1.getX() > minDistance &&
                    Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) &&
                    Math.abs(velocityX) > 200) {
                //界面滑动时页面动画
                MaterialStoryListFilterActivity.this.finish();
                Log.w(TAG, "onFling: 向右滑动");
                return true;
            }
            return false;
        }
    }
}
