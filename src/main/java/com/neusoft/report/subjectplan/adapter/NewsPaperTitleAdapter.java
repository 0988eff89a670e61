/*
 * Binds newspaper-title entities into item_newspaper_title_nopic rows. convert fills the check
 * box, department, creator, date range, status text and colour, and a title prefixed by an icon
 * chosen from the entry's type. It also registers the row's action buttons for item-child clicks.
 * It then decides which of the operation, accept, reject, recall, report2Leader, reading, bao_bei
 * and draw_up buttons show. That choice depends on three things: the entity's mType compared
 * against string resources, its scene number, and its status code. Only item type 0 is registered
 * and handled.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.httpbaselibrary.utils.SPUtilHttpLibrary;
import com.neusoft.report.subjectplan.entity.NewspaperTitleEntity;

import java.util.List;

//报纸排号Adapter
public class NewsPaperTitleAdapter extends BaseMultiItemQuickAdapter<NewspaperTitleEntity, BaseViewHolder> {

    private List<NewspaperTitleEntity> data;
    private Context context;

    /**
     * Only item type 0 is registered, so an entity must report getItemType() 0 to get a layout
     * here, and convert skips any other type.
     */
    public NewsPaperTitleAdapter(Context context, List<NewspaperTitleEntity> data) {
        super(data);
        this.context = context;
        this.data = data;
        //添加多种布局
        addItemType(0, R.layout.item_newspaper_title_nopic);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewspaperTitleEntity item) {

        if (item.getItemType() == 0) {
                //复选框
                CheckBox checkBox = helper.getView(R.id.checkbox);
                // The check box shows only when the entity asks for it, but its checked state is
                // set from isSelect on every bind either way.
                if (item.isShowCheckBox()) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                // After setting the tick, the listed child views are routed to the adapter's
                // item-child click listener, so the host tells which button was pressed by its
                // view id.
                checkBox.setChecked(item.isSelect());
                //添加点击事件
                helper.addOnClickListener(R.id.content, R.id.operation, R.id.transformation, R.id.examine, R.id.accept, R.id.reject, R.id.log_btn,
                        R.id.bao_bei, R.id.draw_up, R.id.report2Leader, R.id.reading, R.id.recall
                );
                TextView tvTitle = helper.getView(R.id.title);
                //类别
                String type = item.getNewspaperTitleAtomBean().getType();
                //标题
                String title = item.getNewspaperTitleAtomBean().getTitle();
                helper.setText(R.id.dept_name, item.getNewspaperTitleAtomBean().getDeptName());
                //创建者
                helper.setText(R.id.creator, item.getNewspaperTitleAtomBean().getCrtTrueName());
                // The date range is shown as begin, " ~ ", end; for example a begin of A and an
                // end of B gives "A ~ B".
                helper.setText(R.id.time, item.getNewspaperTitleAtomBean().getBeginDate() + " ~ " + item.getNewspaperTitleAtomBean().getEndDate());
                // TextUtils.isEmpty treats null and "" alike, so img_left shows only for a
                // non-empty theme id and img_right only for a non-empty oid.
                if (!TextUtils.isEmpty(item.getNewspaperTitleAtomBean().getThemeId())) {
                    helper.getView(R.id.img_left).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.img_left).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getNewspaperTitleAtomBean().getOid())) {
                    helper.getView(R.id.img_right).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.img_right).setVisibility(View.GONE);
                }
                //状态
                helper.setText(R.id.status, item.getNewspaperTitleAtomBean().getStatusName());
                // The status colour is a string from the bean parsed by Color.parseColor, which
                // accepts forms such as #RRGGBB and throws IllegalArgumentException on text it
                // cannot parse.
                helper.setTextColor(R.id.status, Color.parseColor(item.getNewspaperTitleAtomBean().getStatusRGB()));
                // Four type strings map to icons, and any other value falls back to the ordinary
                // icon, the same one GENERAL uses.
                int imgRes;
                if (type.equals("GENERAL")) {
                    imgRes = R.drawable.icon_newspaper_title_ordinary;
                } else if (type.equals("URGENT")) {
                    imgRes = R.drawable.icon_newspaper_title_urgent;
                } else if (type.equals("SENSITIVE")) {
                    imgRes = R.drawable.icon_newspaper_title_sensitive;
                } else if (type.equals("SIGNIFICANT")) {
                    imgRes = R.drawable.icon_newspaper_title_important;
                } else {
                    imgRes = R.drawable.icon_newspaper_title_ordinary;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The single space is the character the ImageSpan draws over (span from index 0 to
                // 1). Two spaces and the title follow, so title "T" yields the icon, two spaces,
                // then "T".
                SpannableString spanString = new SpannableString(" ");
                //实例化Drawable，设置资源图片，及bounds属性，不设置bounds区域图片无法显示
                Drawable drawable = mContext.getResources().getDrawable(imgRes);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable);
                spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spanString);
                builder.append("  " + title);
                //设置标题
                tvTitle.setText(builder);
                // Taps on the title are forwarded to the content view, so they reach the same
                // item-child click handling as a tap on content.
                tvTitle.setOnClickListener(v -> helper.getView(R.id.content).performClick());
                int state = item.getNewspaperTitleAtomBean().getStatus();
                // Each branch needs both the list kind, where mType must equal a string resource's
                // text, and the scene: scene 1 for the first five kinds and scene 2 for the last
                // two.
                if (item.getmType().equals(mContext.getResources().getString(R.string.bthz)) && item.getNewspaperTitleAtomBean().getScene() == 1) {
                    helper.getView(R.id.accept).setVisibility(View.GONE);
                    helper.getView(R.id.reject).setVisibility(View.GONE);
                    // In this kind accept and reject always hide. For status 2, 4, 5, 6, 8 or 9
                    // the operation menu hides too; for any other status it shows only to the
                    // creator.
                    if (state == 2 || state == 4
                            || state == 5
                            || state == 6
                            || state == 8
                            || state == 9) {
                        helper.getView(R.id.operation).setVisibility(View.GONE);
                    } else {
                        // Every "sxzm~" occurrence is removed from the stored userId before
                        // comparing it with crtName. An unset preference yields "", which matches
                        // only an empty crtName.
                        String userId = SPUtilHttpLibrary.getStringShareData(mContext, "userId", "");
                        userId = userId.replace("sxzm~", "");
                        String crtName = item.getNewspaperTitleAtomBean().getCrtName();
                        //判断是否为创建者
                        if (crtName.equals(userId)) {
                            //如果是创建者，“...”显示
                            helper.getView(R.id.operation).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.operation).setVisibility(View.GONE);
                        }
                    }
                } else if (item.getmType().equals(mContext.getResources().getString(R.string.btsh)) && item.getNewspaperTitleAtomBean().getScene() == 1) {
                    // Status 2 shows accept and reject instead of the menu. Statuses 3 to 6, 8 and
                    // 9 hide all three. Any other status, for example 1 or 7, shows only the menu.
                    switch (state) {
                        case 2:
                            helper.getView(R.id.operation).setVisibility(View.GONE);
                            helper.getView(R.id.accept).setVisibility(View.VISIBLE);
                            helper.getView(R.id.reject).setVisibility(View.VISIBLE);
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                            helper.getView(R.id.operation).setVisibility(View.GONE);
                            helper.getView(R.id.accept).setVisibility(View.GONE);
                            helper.getView(R.id.reject).setVisibility(View.GONE);
                            break;
                        default:
                            helper.getView(R.id.operation).setVisibility(View.VISIBLE);
                            helper.getView(R.id.accept).setVisibility(View.GONE);
                            helper.getView(R.id.reject).setVisibility(View.GONE);
                            break;
                    }
                } else if (item.getmType().equals(mContext.getResources().getString(R.string.bbhz)) && item.getNewspaperTitleAtomBean().getScene() == 1) {
                    // Operation, accept and reject always hide in this kind. Status 6 shows recall
                    // only when the operations offer it and never shows report2Leader. Status 8
                    // hides both. Any other status shows report2Leader without recall.
                    helper.getView(R.id.accept).setVisibility(View.GONE);
                    helper.getView(R.id.reject).setVisibility(View.GONE);
                    helper.getView(R.id.operation).setVisibility(View.GONE);
                    if (state == 6) {
                        List<ActionSheetEntity> sheetEntities = item.getNewspaperTitleAtomBean().getOperations();
                        boolean isShow = false;
                        // Recall is offered only when one operation has action id "13" and action
                        // name "撤回" together. A null or empty list, or a match on just one of the
                        // two fields, leaves it hidden, and the loop stops at the first match.
                        if (sheetEntities != null) {
                            for (ActionSheetEntity sheetEntitie : sheetEntities) {
                                if (sheetEntitie.getActionId().equals("13") && sheetEntitie.getActionName().equals("撤回")) {
                                    //处理状态可以执行撤回操作
                                    isShow = true;
                                    break;
                                }
                            }
                        }
                        if (isShow) {
                            helper.getView(R.id.recall).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.recall).setVisibility(View.GONE);
                        }
                        helper.getView(R.id.report2Leader).setVisibility(View.GONE);
                    } else if (state == 8) {
                        helper.getView(R.id.recall).setVisibility(View.GONE);
                        helper.getView(R.id.report2Leader).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.recall).setVisibility(View.GONE);
                        helper.getView(R.id.report2Leader).setVisibility(View.VISIBLE);
                    }
                } else if (item.getmType().equals(mContext.getResources().getString(R.string.xtys)) && item.getNewspaperTitleAtomBean().getScene() == 1) {
                    helper.getView(R.id.accept).setVisibility(View.GONE);
                    helper.getView(R.id.reject).setVisibility(View.GONE);
                    helper.getView(R.id.operation).setVisibility(View.GONE);
                    // Reading hides for status 8 and shows for every other status; the other three
                    // buttons are already hidden above.
                    if (state == 8) {
                        helper.getView(R.id.reading).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.reading).setVisibility(View.VISIBLE);
                    }
                } else if (item.getmType().equals(mContext.getResources().getString(R.string.shhz)) && item.getNewspaperTitleAtomBean().getScene() == 1) {
                    helper.getView(R.id.operation).setVisibility(View.GONE);
                    helper.getView(R.id.accept).setVisibility(View.GONE);
                    helper.getView(R.id.reject).setVisibility(View.GONE);
                    // Status 9 shows only bao_bei and status 4 shows only draw_up. Status 5 shows
                    // recall under the same operations check as the bbhz kind. Any other status
                    // hides all three.
                    if (state == 9) {
                        helper.getView(R.id.bao_bei).setVisibility(View.VISIBLE);
                        helper.getView(R.id.draw_up).setVisibility(View.GONE);
                        helper.getView(R.id.recall).setVisibility(View.GONE);
                    } else if (state == 4) {
                        helper.getView(R.id.draw_up).setVisibility(View.VISIBLE);
                        helper.getView(R.id.bao_bei).setVisibility(View.GONE);
                        helper.getView(R.id.recall).setVisibility(View.GONE);
                    } else if (state == 5) {
                        List<ActionSheetEntity> sheetEntities = item.getNewspaperTitleAtomBean().getOperations();
                        boolean isShow = false;
                        if (sheetEntities != null) {
                            for (ActionSheetEntity sheetEntitie : sheetEntities) {
                                if (sheetEntitie.getActionId().equals("13") && sheetEntitie.getActionName().equals("撤回")) {
                                    //处理状态可以执行撤回操作
                                    isShow = true;
                                    break;
                                }
                            }
                        }
                        if (isShow) {
                            helper.getView(R.id.recall).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.recall).setVisibility(View.GONE);
                        }
                        helper.getView(R.id.draw_up).setVisibility(View.GONE);
                        helper.getView(R.id.bao_bei).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.bao_bei).setVisibility(View.GONE);
                        helper.getView(R.id.draw_up).setVisibility(View.GONE);
                        helper.getView(R.id.recall).setVisibility(View.GONE);
                    }
                } else if (item.getmType().equals(mContext.getResources().getString(R.string.zdmgxthz)) && item.getNewspaperTitleAtomBean().getScene() == 2) {
                    helper.getView(R.id.accept).setVisibility(View.GONE);
                    helper.getView(R.id.reject).setVisibility(View.GONE);
                    // In this scene-2 kind accept and reject always hide, and the menu hides for
                    // status 2 or 4 and shows for every other status.
                    if (state == 2 || state == 4) {
                        helper.getView(R.id.operation).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.operation).setVisibility(View.VISIBLE);
                    }
                } else if (item.getmType().equals(mContext.getResources().getString(R.string.zdmgxtsh)) && item.getNewspaperTitleAtomBean().getScene() == 2) {
                    // Status 3 hides everything and status 4 shows the menu only. Status 2 and the
                    // codes 100, 200, 300 and 400 show accept and reject instead of the menu. Any
                    // other status shows the menu only.
                    switch (state) {
                        case 3:
                            helper.getView(R.id.operation).setVisibility(View.GONE);
                            helper.getView(R.id.accept).setVisibility(View.GONE);
                            helper.getView(R.id.reject).setVisibility(View.GONE);
                            break;
                        case 4:
                            helper.getView(R.id.operation).setVisibility(View.VISIBLE);
                            helper.getView(R.id.accept).setVisibility(View.GONE);
                            helper.getView(R.id.reject).setVisibility(View.GONE);
                            break;
                        case 2:
                        case 100:
                        case 200:
                        case 300:
                        case 400:
                            helper.getView(R.id.operation).setVisibility(View.GONE);
                            helper.getView(R.id.accept).setVisibility(View.VISIBLE);
                            helper.getView(R.id.reject).setVisibility(View.VISIBLE);
                            break;
                        default:
                            helper.getView(R.id.operation).setVisibility(View.VISIBLE);
                            helper.getView(R.id.accept).setVisibility(View.GONE);
                            helper.getView(R.id.reject).setVisibility(View.GONE);
                            break;
                    }
                }
        }
    }
}
