/*
 * Home tab that fetches the column layout for the node code stored in ConfigKeep and shows the
 * columns through HomeAdapter. loadData does the fetch: once when the view is created, and again
 * on every pull-to-refresh or load-more. Each completion ends both refresh states and marks no
 * more data. When no node code is stored, nothing is requested and only the indicators are closed.
 * As a back-key handler, it pops the child back stack and restores the main activity's bottom bar
 * when isAddedCityFragment is set.
 */
package com.tj.kheze.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Page;
import com.tj.kheze.bean.WeatherCity;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.base.OnClickBackKeyListener;
import com.tj.kheze.ui.basic.MainActivity;
import com.tj.kheze.ui.home.adapter.HomeAdapter;
import com.tj.kheze.utils.ToastUtils;
import com.tj.tjbase.bean.SharedUser;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements OnClickBackKeyListener {

    @ViewInject(R.id.layout_no_data)
    private LinearLayout layout_no_data;

    @ViewInject(R.id.loading_layout)
    private RelativeLayout loading_layout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private int columnId;

    @ViewInject(R.id.swipeRefreshLayout)
    private SmartRefreshLayout mRefreshLayout;

    private HomeAdapter homeAdapter;
    private List<WeatherCity> cityList;
    /**
     * Read and reset by onClickBackKey, which uses it to decide whether a back press pops the
     * child back stack.
     */
    private boolean isAddedCityFragment = false;

    private String cityCode = "";

    private Page page=new Page(20);

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }


    public static HomeFragment newInstance(int columnId) {
        HomeFragment fragment = new HomeFragment();
        fragment.setColumnId(columnId);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        loadData();

    }

    private void init() {
        recyclerView.setNestedScrollingEnabled(false);
        homeAdapter = new HomeAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(homeAdapter);
        // Both gestures run loadData again, and its onFinished closes the indicator that is
        // showing.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page.setFirstPage();
                loadData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                  page.nextPage();
                  loadData();
            }
        });


    }


    @Override
    public boolean onClickBackKey() {
        if (isAddedCityFragment) {
            getChildFragmentManager().popBackStack();
            showMainBottomLayout();
            isAddedCityFragment = false;
            return true;
        } else {
            return false;
        }
    }


    /**
     * Both bottom-bar helpers do nothing when the host is not a MainActivity.
     */
    private void showMainBottomLayout() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.showBottomLayout();
        }
    }

    private void hideMainBottomLayout() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.hideBottomLayout();
        }
    }


    private void loadData() {
       // With no node code there is nothing to request, and since no callback will run, the
       // loading layout and both refresh states are closed here.
       if(TextUtils.isEmpty(ConfigKeep.getNodeCode())){
           loading_layout.setVisibility(View.GONE);
           mRefreshLayout.finishRefresh();
           mRefreshLayout.finishLoadMoreWithNoMoreData();
           return;
       }

        Api.getHomePageData(ConfigKeep.getNodeCode(), new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The parsed columns replace the adapter's content as a whole.
                List<Column> columns = JsonParser.getHomePageData(result);
                homeAdapter.setColumns(columns);
                homeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // After a failure the adapter is given null columns, so it no longer holds the
                // previous layout.
                homeAdapter.setColumns(null);
                homeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                // Runs after both success and error; load-more is always closed as having no more
                // data, because the home layout comes in one response.
                loading_layout.setVisibility(View.GONE);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMoreWithNoMoreData();

            }
        });

    }

    /**
     * 打开客户端增加积分
     */
    private void addScoreByOpenClient() {
        //如果登录了增加积分
        if (User.isAlreadyLogined()) {
            // Runs only for a logged-in user, and the stored user record supplies the id. On
            // success the points parsed from the response are shown in a custom toast, and a parse
            // exception is caught and printed so it does not leave the callback.
            User user = new SharedUser(getActivity()).readUserInfo();
            CallBack callBack = new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        ToastUtils.showToastCustom(context.getString(R.string.open_app),
                                JsonParser.getPoints(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }
            };
            Api.addScoreByOpenClient(user.getUserId(), callBack);
        }
    }


}
