/*
 * Shows a grid of selectable city nodes loaded from the server, plus a button whose text is filled
 * with the device's current city from Baidu location. Tapping a grid cell or the button resolves a
 * Node and passes it to onCityChange, which sends the ACTION_CITY_CHANGE broadcast and then
 * notifies the host's OnSelectCityListener. The adapter reads the shared nodes field directly, so
 * the grid stays empty until requestData's success callback assigns the list and refreshes the
 * adapter. Switching to a node whose code differs from the stored ConfigKeep node first logs out a
 * logged-in user.
 */
package com.tj.kheze.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.android.material.snackbar.Snackbar;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.location.LocationService;
import com.tj.kheze.ui.adapter.MyBaseAdapter;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.utils.ViewUtils;
import com.tj.tjbase.bean.Node;
import com.tj.tjbase.bean.SharedUser;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_city)
public class CityFragment extends BaseFragment {

    /**
     * Action of the broadcast sent just before a selection is handed to the listener, so other
     * components can react to a city switch.
     */
    public static final String ACTION_CITY_CHANGE = "action.CITY_CHANGE";


    @ViewInject(R.id.city_grid)
    private GridView cityGrid;
    @ViewInject(R.id.btn_current_location)
    private TextView cityBtn;
    @ViewInject(R.id.iv_location_icon)
    private ImageView ivLocationIcon;

    private CityAdapter cityAdapter;
    /**
     * Null until the node list request succeeds; the adapter's getCount and the location-button
     * handler both check for this.
     */
    private List<Node> nodes;

    /**
     * Set by the host and cleared in onDetach; while it is null, selections neither broadcast nor
     * notify anyone.
     */
    private OnSelectCityListener onSelectCityListener;
    private User user;
    private SharedUser sharedUser;

    public interface OnSelectCityListener {
        void onSelectCity(Node node);
    }

    public void setOnSelectCityListener(OnSelectCityListener onSelectCityListener) {
        this.onSelectCityListener = onSelectCityListener;
    }

    @Event(value = {R.id.btn_current_location})
    private void onClickLocationCity(View view) {
        // Before the node list arrives there is nothing to match against, so the tap is ignored
        // without the unsupported-city message.
        if (nodes == null) return;
        TextView cityView = (TextView) view;
        String cityName = cityView.getText().toString();
        // The first node, in list order, whose name contains the button text or is contained in it
        // wins. For example, "Shenzhen City" matches a node named "Shenzhen". An empty text
        // matches no node.
        boolean findedByName = false;
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            // 名称互相包含即视为同一城市
            if (!cityName.isEmpty() && (node.getName().contains(cityName)
                    || cityName.contains(node.getName()))) {
                onCityChange(node);
                findedByName = true;
                break;
            }
        }
        // Also reached when the button still shows the locating placeholder and no node name
        // matches that text.
        if (!findedByName) {
            Snackbar.make(view, "不支持当前城市：" + cityName, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initCity must run first, because requestData's success callback calls
        // notifyDataSetChanged on cityAdapter, which initCity creates.
        initCity();
        requestData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onSelectCityListener = null;
    }

    /**
     * Both the broadcast and the callback depend on the listener; with no listener set, nothing at
     * all is sent.
     */
    private void onCityChange(Node node) {
        if (onSelectCityListener != null) {
            Intent intent = new Intent(ACTION_CITY_CHANGE);
            getActivity().sendBroadcast(intent);
            onSelectCityListener.onSelectCity(node);
        }
    }

    private void initCity() {
        cityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = ConfigKeep.getNode();
                Node clickedNode = (Node) parent.getItemAtPosition(position);
                // A clicked node code different from the stored one counts as a city switch, so
                // login state is cleared from both the in-memory User and the SharedUser store.
                // Picking the already stored city keeps the session.
                if (!(node.getNodeCode().equals(clickedNode.getNodeCode()))) {
                    user = User.getInstance();
                    sharedUser = new SharedUser(getActivity());
                    if (user.isLogined()) {
                        user.clearUserInfo();
                        sharedUser.clearUserInfo();
                        ToastUtils.showToast("城市切换，请重新登录!");
                    }
                }
                // The message and onCityChange run whether or not the city actually changed.
                Snackbar.make(view, "已选择：" + clickedNode.getName(), Snackbar.LENGTH_SHORT).show();
                onCityChange(clickedNode);
            }
        });
        cityAdapter = new CityAdapter(getContext());
        cityGrid.setAdapter(cityAdapter);
        // The count is still zero here, because nodes stays null until the request succeeds.
        cityAdapter.notifyDataSetChanged();

        int iconId = ViewUtils.getThemeImgResId(context, "icon_location_red");
        ivLocationIcon.setImageResource(iconId);

        // 百度定位
        cityBtn.setText("正在定位...");
        // The callback replaces the placeholder with the located city name, which
        // onClickLocationCity later matches against node names.
        LocationService.getInstance(x.app()).requestLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                String currentCityName = location.getCity();
                cityBtn.setText(currentCityName);
            }
        });
    }

    private void requestData() {
        Api.listNode(0, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false declines the cached copy; nodes is assigned only in onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // Replaces the whole list reference that the adapter reads, then refreshes the
                // grid.
                nodes = JsonParser.listNode(result);
                cityAdapter.notifyDataSetChanged();
            }

            // On failure nodes keeps its old value, so after a failed first load the grid stays
            // empty and button taps are ignored.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled (Callback.CancelledException cex) {
            }

            @Override
            public void onFinished () {
            }
        });
    }

    /**
     * Reads the outer nodes field instead of holding its own copy, so assigning nodes and calling
     * notifyDataSetChanged is enough to refresh it.
     */
    class CityAdapter extends MyBaseAdapter {

        public CityAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return nodes != null ? nodes.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Called only for positions below getCount, so nodes is non-null here.
            return nodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh base_label_item view, whose label shows the node name.
            convertView = inflater.inflate(R.layout.base_label_item, null);
            Node node = (Node) getItem(position);
            TextView label = convertView.findViewById(R.id.label);
            label.setText(node.getName());
            return convertView;
        }

    }
}
