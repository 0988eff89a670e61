/*
 * Runs a search for the query passed in its arguments against contacts, talk groups and, in the
 * combined mode, official accounts, and shows at most three hits per section with a "more" view
 * that opens the full list. onCreateView reads the arguments written by getInstance, binds views
 * and adapters, then calls goToSearch, which fires independent requests. Their callbacks fill
 * shared lists and report to setSearchNoResultView through two shared counters. Once the expected
 * number of replies has arrived, that method chooses between the no-result text, a failure toast,
 * or hiding the text. Clicks on the "more" views hand the complete stored lists to separate
 * activities.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafBaseFragment;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.officialAccounts.OfficialAccountSearchActivity;
import com.neusoft.snap.activities.search.SearchContactActivity;
import com.neusoft.snap.adapters.ContactSearchAdapter;
import com.neusoft.snap.adapters.OfficialAccountSearchAdapter;
import com.neusoft.snap.search.group.SearchGroupActivity;
import com.neusoft.snap.search.group.SearchGroupAdapter;
import com.neusoft.snap.search.group.SearchGroupModel;
import com.neusoft.snap.search.group.SearchGroupModelImpl;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.NoScrollListView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.OfficialAccountsVO;
import com.neusoft.snap.vo.TalkGroupVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 */
public class ContactSearchFragment extends NmafBaseFragment implements View.OnClickListener {

    /**
     * Argument keys written by getInstance and read back in onCreateView, so the names must match
     * on both sides.
     */
    private static final String OUTER_TYPE = "outer_type";
    /**
     * 外面传下来的类型(综合搜索,还是应用号搜索)
     * 1应用号
     * 0综合
     */
    private int outType = 0;

    private static final String T_VALUE = "t";
    /**
     * 搜索类型
     * 0：全搜索
     * 1：群组搜索
     */
    private int searchType = 0;

    private static final String Q_VALUE = "q";

    private NoScrollListView officialListView;
    private NoScrollListView contactListView;
    private View contentView;

    /**
     * Query from the arguments, null when the fragment was created without any. It is sent as the
     * q parameter of both HTTP searches and handed to the adapters and to the activities opened
     * from onClick.
     */
    private String searchStr;
    private OfficialAccountSearchAdapter accountSearchAdapter;
    private ContactSearchAdapter contactSearchAdapter;

    private TextView tvOfficialAccount;//应用号标题
    private TextView tvContact;//通讯录标题

    private RelativeLayout moreOfficialAccount;//更多应用号的view
    private RelativeLayout moreContact;//更多通讯录分类的view


    /**
     * Full result lists are kept even when a section shows only three rows, so that onClick can
     * pass every hit on.
     */
    private List<OfficialAccountsVO> officialAccountsVOList = new ArrayList<>();//应用号数据源
    private List<ContactsInfoVO> contactsInfoVOList = new ArrayList<>();//联系人数据源

    /**
     * Page number given to both URL builders; nothing in this class changes it from 1.
     */
    private int page = 1;
    /**
     * 搜索不到的提示信息
     */
    private TextView mSearchNoReultTV;

    private View mSearchGroupLayout;

    /**
     * 群组列表
     */
    private ListView mSearchGroupListView;

    /**
     * Replaced wholesale by each group reply that reaches the display code, not appended to;
     * setSearchNoResultView and onClick both read it.
     */
    private List<TalkGroupVO> mSearchGroupList = new ArrayList<TalkGroupVO>();

    private RelativeLayout mMoreGroup;

    //搜索自己内部的搜索方式都会掉用好几次接口
    private int mSearchRtnCount = 0;
    //成功的次数
    private int mSearchSuccessCount = 0;
    //所有显示更多群组按钮
    private View mSearchMoreGroupLView;

    /**
     * Order matters: initView must run before initListener and goToSearch, because the listener
     * setup and the request callbacks dereference the views and adapters it looks up. Without
     * arguments, outType and searchType stay 0 and the query stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            outType = bundle.getInt(OUTER_TYPE);
            searchStr = bundle.getString(Q_VALUE);
            searchType = bundle.getInt(T_VALUE);
            // Fresh lists replace any left over from an earlier view creation of the same fragment
            // instance.
            officialAccountsVOList = new ArrayList<>();
            contactsInfoVOList = new ArrayList<>();
        }
        contentView = inflater.inflate(R.layout.contacts_search, container, false);
        initView();
        initListener();
        goToSearch();
        return contentView;
    }

    /**
     * Starts up to three independent requests whose callbacks share the two counters. outType 0
     * adds the official-account search, giving the three replies that setSearchNoResultView waits
     * for; outType 1 gives two, and the group-only search (searchType 1) one. Without a network it
     * only shows a toast.
     */
    public void goToSearch() {
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(getActivity(), ResourcesUtil.getString(R.string.network_error));
            return;
        }

        if (searchType == 1) {//只显示群组数据
            searchGroupData();
        } else {
            //联系人的不需要分页显示
            searchContactData();
            //搜索群组
            searchGroupData();
            if (outType == 0) {
                //搜索应用号
                searchAccountData();
            }
        }
    }

    /**
     * 搜索联系人
     */
    private void searchContactData() {
        if (!CheckNetUtil.isNetworkAvailable()) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("q", searchStr);
        ImHelper.getImHttpClient().get(UrlConstant.getImSearchUrl(page), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    String code = MyJsonUtils.getString(response, "code");
                    // Only code "0" counts as a success and clears the list; any other code is
                    // counted as a reply without success and leaves contactsInfoVOList as it was.
                    if ("0".equals(code)) {
                        contactsInfoVOList.clear();
                        JSONArray jsonArray = response.getJSONArray("users");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ContactsInfoVO contactsInfoVO = new ContactsInfoVO();
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                            // getString throws JSONException when id or name is missing. That ends
                            // the loop in the catch below, which counts the reply as unsuccessful;
                            // contacts added before it stay in the list.
                            contactsInfoVO.setUserId(jsonObject.getString("id"));
                            String userName = jsonObject.getString("name");
                            contactsInfoVO.setUserName(userName);
                            //获取职位信息
                            contactsInfoVO.setPos(MyJsonUtils.getString(jsonObject, "position"));
                            contactsInfoVO.setDeptInfos(MyJsonUtils.getString(jsonObject, "dept"));
                            contactsInfoVO.setTopDept(MyJsonUtils.getString(jsonObject, "parentDept"));//获取公司信息

                            String sortLetters = ContactUtils.getSortLetter(userName);
                            contactsInfoVO.setSortLetters(sortLetters);
                            contactsInfoVOList.add(contactsInfoVO);
                        }
                        // Called after the list is complete, so when this is the last reply
                        // setSearchNoResultView sees the final contact count.
                        setSearchNoResultView(++mSearchRtnCount, ++mSearchSuccessCount);

                        // Sections show at most three rows. With 5 contacts, subList(0, 3) goes to
                        // the adapter and the more view appears, while contactsInfoVOList keeps
                        // all 5 for the moreContact click. With 2 contacts, both rows show and the
                        // more view stays hidden.
                        if (contactsInfoVOList.size() == 0) {
                            tvContact.setVisibility(View.GONE);
                            moreContact.setVisibility(View.GONE);
                        } else if (contactsInfoVOList.size() > 3) {
                            tvContact.setVisibility(View.VISIBLE);
                            moreContact.setVisibility(View.VISIBLE);

                            // subList returns a view backed by contactsInfoVOList, not a copy.
                            List<ContactsInfoVO> contactsInfoVOs = contactsInfoVOList.subList(0, 3);
                            contactSearchAdapter.setData(contactsInfoVOs, searchStr);
                        } else {
                            tvContact.setVisibility(View.VISIBLE);
                            moreContact.setVisibility(View.GONE);
                            contactSearchAdapter.setData(contactsInfoVOList, searchStr);
                        }

                    } else {
                        setSearchNoResultView(++mSearchRtnCount, mSearchSuccessCount);
                    }
                } catch (JSONException e) {
                    setSearchNoResultView(++mSearchRtnCount, mSearchSuccessCount);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A network or HTTP failure is counted only as a reply, never as a success.
                setSearchNoResultView(++mSearchRtnCount, mSearchSuccessCount);
            }
        });
    }

    /**
     * 搜索群组数据
     */
    private void searchGroupData() {
        if (!CheckNetUtil.isNetworkAvailable()) {
            return;
        }
        SearchGroupModel searchGroupModel = new SearchGroupModelImpl();
        searchGroupModel.searchGroup(1, searchStr,
                new SearchGroupModel.SearchGroupCallBack() {
                    @Override
                    public void onSuccess(List<TalkGroupVO> lstVO) {
                        // Without an attached activity or with a null list, the reply is neither
                        // shown nor counted.
                        if (getActivity() != null && lstVO != null) {
                            // A new adapter is built for every reply and set on the list view
                            // further down, replacing any earlier one.
                            SearchGroupAdapter adapter = new SearchGroupAdapter(getActivity(), false);
                            // Assigned before setSearchNoResultView so that its emptiness check
                            // sees this reply's groups.
                            mSearchGroupList = lstVO;
                            setSearchNoResultView(++mSearchRtnCount, ++mSearchSuccessCount);
                            if (lstVO.size() > 0) {
                                //群组只要一个接口的返回,所以拿出来
                                if (searchType == 1) {//只显示群组数据
                                    adapter.setDatas(lstVO, searchStr);
                                    mSearchMoreGroupLView.setVisibility(View.GONE);
                                    adapter.setOnItemClickListenerCallBack(new SearchGroupAdapter.OnSearchGroupItemClickListener() {
                                        @Override
                                        public void onGroupItemClickCallBack(TalkGroupVO talkGroupVO, boolean isGroup, boolean isMoreSearch, boolean isSearchMessage) {
                                            Toast.makeText(getContext(), "群组ID:" + talkGroupVO.getId(), Toast.LENGTH_SHORT).show();
                                            //关闭搜索界面
                                            getActivity().finish();
                                        }
                                    });
                                } else {//搜索所有
                                    // The combined mode caps the section at three rows. With 4
                                    // groups the first 3 are listed and the more-group view
                                    // appears, while mSearchGroupList keeps all 4 for the click.
                                    if (mSearchGroupList.size() > 3) {
                                        adapter.setDatas(lstVO.subList(0, 3), searchStr);
                                        mSearchMoreGroupLView.setVisibility(View.VISIBLE);
                                    } else {
                                        adapter.setDatas(lstVO, searchStr);
                                        mSearchMoreGroupLView.setVisibility(View.GONE);
                                    }

                                }
                                mSearchGroupLayout.setVisibility(View.VISIBLE);
                                mSearchGroupListView.setAdapter(adapter);
                            } else {
                                mSearchGroupLayout.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Counted as a reply without success; the group section keeps whatever
                        // state it already had.
                        setSearchNoResultView(++mSearchRtnCount, mSearchSuccessCount);
                    }
                });
    }

    /**
     * 设置搜索无数据界面
     * 搜索自己里面的是,多个通道同时过来
     */
    synchronized private void setSearchNoResultView(int rtnCount, int successCount) {
        // A decision is made only when rtnCount equals the number of replies expected for the
        // mode, so earlier calls change nothing, and an outType other than 0 or 1 never decides.
        // Both arguments are the values the caller computed with ++ before the call, so the method
        // judges by them rather than by re-reading the fields.
        if (outType == 0) {
            //联系人和群组和应用号都是需要
            if (rtnCount == (searchType == 1 ? 1 : 3) && contactsInfoVOList != null && officialAccountsVOList != null && mSearchGroupList != null) {
                if (contactsInfoVOList.isEmpty() && officialAccountsVOList.isEmpty() && mSearchGroupList.isEmpty()) {
                    // Zero successes means the lists are empty because every request failed, not
                    // because nothing matched. For example, if all three fail, the no-result text
                    // is hidden and the search_failed toast is shown instead.
                    if (successCount == 0) {
                        mSearchNoReultTV.setVisibility(View.GONE);
                        // The toast needs a context, so it is skipped once the fragment is
                        // detached.
                        if (getActivity() != null) {
                            SnapToast.showToast(getActivity(), ResourcesUtil.getString(R.string.search_failed));
                        }
                    } else {
                        mSearchNoReultTV.setVisibility(View.VISIBLE);
                    }
                } else {
                    mSearchNoReultTV.setVisibility(View.GONE);
                }
            }

        } else if (outType == 1) {
            //只有联系人和群组两个接口
            if (rtnCount == (searchType == 1 ? 1 : 2) && contactsInfoVOList != null && mSearchGroupList != null) {
                if (contactsInfoVOList.isEmpty() && mSearchGroupList.isEmpty()) {
                    if (successCount == 0) {
                        mSearchNoReultTV.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            SnapToast.showToast(getActivity(), ResourcesUtil.getString(R.string.search_failed));
                        }
                    } else {
                        mSearchNoReultTV.setVisibility(View.VISIBLE);
                    }
                } else {
                    mSearchNoReultTV.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 搜索应用号
     */
    private void searchAccountData() {
        if (!CheckNetUtil.isNetworkAvailable()) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("q", searchStr);
        ImHelper.getImHttpClient().get(UrlConstant.getOfficialAccountSearchUrl(page), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                // Unlike the contact search, the account list is cleared before the code is
                // checked, so a non-zero code or a parse error leaves it empty.
                officialAccountsVOList.clear();

                try {
                    String code = MyJsonUtils.getString(response, "code");
                    if ("0".equals(code)) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            OfficialAccountsVO officialAccountsVO = new OfficialAccountsVO();

                            // getString throws JSONException when any of these five keys is
                            // missing. The catch then counts the reply as unsuccessful, and
                            // accounts added before it remain in the list.
                            officialAccountsVO.setId(jsonObject.getString("id"));
                            officialAccountsVO.setType(jsonObject.getString("type"));
                            officialAccountsVO.setAvatar(jsonObject.getString("avatar"));
                            officialAccountsVO.setIntroduction(jsonObject.getString("introduction"));
                            officialAccountsVO.setName(jsonObject.getString("name"));

                            officialAccountsVOList.add(officialAccountsVO);
                        }

                        // The full list goes to the adapter even when more than three were found;
                        // only the title and more-view visibility below depend on the count.
                        accountSearchAdapter.setList(officialAccountsVOList, true, searchStr);
                        setSearchNoResultView(++mSearchRtnCount, ++mSearchSuccessCount);

                        // For example, 4 accounts show both the title and the more view, 2 show
                        // only the title, and 0 hide both.
                        if (officialAccountsVOList.size() == 0) {
                            tvOfficialAccount.setVisibility(View.GONE);
                            moreOfficialAccount.setVisibility(View.GONE);
                        } else if (officialAccountsVOList.size() > 3) {
                            tvOfficialAccount.setVisibility(View.VISIBLE);
                            moreOfficialAccount.setVisibility(View.VISIBLE);
                        } else {
                            tvOfficialAccount.setVisibility(View.VISIBLE);
                            moreOfficialAccount.setVisibility(View.GONE);
                        }
                    } else {
                        setSearchNoResultView(++mSearchRtnCount, mSearchSuccessCount);
                    }
                } catch (JSONException e) {
                    setSearchNoResultView(++mSearchRtnCount, mSearchSuccessCount);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                setSearchNoResultView(++mSearchRtnCount, mSearchSuccessCount);
            }
        });
    }

    /**
     * Only two of the three more views are registered here; the group one gets its listener at the
     * end of initView.
     */
    private void initListener() {
        moreContact.setOnClickListener(this);
        moreOfficialAccount.setOnClickListener(this);
    }

    /**
     * Looks up every view the callbacks later touch and attaches empty adapters, so replies
     * arriving afterwards only have to push data into them.
     */
    private void initView() {
        officialListView = (NoScrollListView) contentView.findViewById(R.id.accountListView);//应用号列表
        contactListView = (NoScrollListView) contentView.findViewById(R.id.contactListView);//通讯录搜索列表

        // The query is passed at construction as well as with each setList call.
        accountSearchAdapter = new OfficialAccountSearchAdapter(getActivity(), searchStr);
        officialListView.setAdapter(accountSearchAdapter);

        contactSearchAdapter = new ContactSearchAdapter(getActivity(), false);
        contactListView.setAdapter(contactSearchAdapter);

        tvOfficialAccount = (TextView) contentView.findViewById(R.id.tvOfficialAccount);//应用号标题
        tvContact = (TextView) contentView.findViewById(R.id.tvContact);//通讯录标题

        moreOfficialAccount = (RelativeLayout) contentView.findViewById(R.id.moreOfficialAccount);//应用号更多
        moreContact = (RelativeLayout) contentView.findViewById(R.id.moreContact);//通讯录更多


        mSearchNoReultTV = (TextView) contentView.findViewById(R.id.search_no_result);

        mSearchGroupLayout = contentView.findViewById(R.id.search_group_layout);
        mSearchGroupListView = (ListView) contentView.findViewById(R.id.im_search_group_listview);
        mSearchMoreGroupLView = contentView.findViewById(R.id.im_search_more_group_rl);
        mSearchMoreGroupLView.setOnClickListener(this);
    }

    /**
     * Packs the query and both mode flags into the bundle that onCreateView unpacks. outType 0
     * includes official accounts and 1 leaves them out; searchType 1 restricts the search to
     * groups.
     */
    public static ContactSearchFragment getInstance(String str, int outType, int searchType) {
        ContactSearchFragment contactSearchFragment = new ContactSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(OUTER_TYPE, outType);
        bundle.putInt(T_VALUE, searchType);
        bundle.putString(Q_VALUE, str);

        contactSearchFragment.setArguments(bundle);
        return contactSearchFragment;
    }

    /**
     * Each more view opens a full-list screen with the complete stored list rather than the three
     * rows shown here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreOfficialAccount:
                // The list passed here is the one from the last account reply, which the success
                // handler cleared first.
                OfficialAccountSearchActivity.actionStartActivity(getActivity(), officialAccountsVOList, searchStr);
                break;

            case R.id.moreContact:
                Intent intent = new Intent(getActivity(), SearchContactActivity.class);
                intent.putExtra("searchStr", searchStr);
                // The cast works because contactsInfoVOList is only ever assigned ArrayList
                // instances, and ArrayList is Serializable.
                intent.putExtra("msg_list", (Serializable) contactsInfoVOList);
                getActivity().startActivity(intent);
                break;

            case R.id.im_search_more_group_rl://点击更多群组
                // mSearchGroupList holds the last group reply exactly as received, so every group
                // is passed on.
                SearchGroupActivity.actionStartActivity(getActivity(), searchStr, mSearchGroupList);
                break;
            default:
                break;
        }
    }
}
