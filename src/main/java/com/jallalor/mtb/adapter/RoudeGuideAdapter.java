/*
 * Lists addresses as numbered rows, each with a name, a distance and an icon chosen by mode. The
 * mode (TYPE_CHOOSE or TYPE_NAVI) is read on each bind. Every row's clickable layout gets the
 * listener set through setOnChooseClickListener, and the row position is stored in its tag so the
 * listener can tell which address was tapped.
 */
package com.jallalor.mtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.garagebid.bean.JBTAddress;
import com.jallalor.mtb.activity.R;

import java.util.List;

public class RoudeGuideAdapter extends BaseAdapter {

    public static final int TYPE_CHOOSE = 1;
    public static final int TYPE_NAVI = 2;
    /**
     * Any value other than TYPE_CHOOSE shows the guide icon, as TYPE_NAVI does.
     */
    private int type = TYPE_CHOOSE;
    private Context context;
    private List<JBTAddress> list;

    private View.OnClickListener onChooseClickListener;

    public RoudeGuideAdapter(Context context, List<JBTAddress> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_place_guide, null);
            mHolder.textView_guide_num = (TextView) convertView.findViewById(R.id.textView_guide_num);
            mHolder.textView_road_ruide = (TextView) convertView.findViewById(R.id.textView_road_ruide);

            mHolder.textView_road_guide_adapter = (TextView) convertView.findViewById(R.id.textView_road_guide_adapter);

            mHolder.linear_road_guide_adapter = (LinearLayout) convertView.findViewById(R.id.linear_road_guide_adapter);

            mHolder.imageView_road_guide = (ImageView) convertView.findViewById(R.id.imageView_road_guide);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        JBTAddress data = list.get(position);

        // A click listener shared by all rows reads this position tag back to find the row's
        // address in the list.
        mHolder.linear_road_guide_adapter.setTag(position);

        mHolder.textView_road_ruide.setText(data.getName());
        // Numbers start at 1, so position 0 shows 1.
        mHolder.textView_guide_num.setText(position + 1 + "");
        // A negative distance blanks the label, while zero and above show the number followed by a
        // fixed unit suffix.
        mHolder.textView_road_guide_adapter.setText(data.getDistance() >= 0 ? data.getDistance() + "\u516c\u91cc" : "");
        if (type == TYPE_CHOOSE) {
            mHolder.imageView_road_guide.setImageResource(R.drawable.common_place_choose);
        } else {
            mHolder.imageView_road_guide.setImageResource(R.drawable.guide);
        }
        // The listener is attached on every bind, so rows bound before setOnChooseClickListener
        // keep the earlier listener until getView binds them again.
        mHolder.linear_road_guide_adapter.setOnClickListener(onChooseClickListener);
        return convertView;
    }


    class ViewHolder {
        private TextView textView_guide_num;// 标号
        private TextView textView_road_ruide;// 路线名
        private TextView textView_road_guide_adapter;// 距离
        private LinearLayout linear_road_guide_adapter;// 整个布局
        private ImageView imageView_road_guide;//（路线选择图标／导航）
    }

    public View.OnClickListener getOnChooseClickListener() {
        return onChooseClickListener;
    }

    public void setOnChooseClickListener(View.OnClickListener onChooseClickListener) {
        this.onChooseClickListener = onChooseClickListener;
    }

    public int getType() {
        return type;
    }

    /**
     * As with the listener, a new type reaches rows only when getView binds them again.
     */
    public void setType(int type) {
        this.type = type;
    }
}
