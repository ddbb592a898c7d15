/*
 * Backs a grid for picking pictures, built from a list of ItemEntity entries that each hold a
 * local file path, an uploaded url, or both. In edit mode a trailing add cell is also shown;
 * getItemCount and getItemViewType decide together whether it appears, and max caps it. Taps on
 * the add cell, the delete icon or a picture are passed to OnItemChildLister. Callers add local
 * files with addLocation and record upload results with resetLabel. getLocationList then returns
 * the entries not yet uploaded and rebuilds the list that getUrlList returns, so getUrlList is
 * only current after that call.
 */
package com.solnono.hicreate.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.utils.GlideEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectImgAdapter extends RecyclerView.Adapter<ProjectImgAdapter.MyViewHolder> {

    private Context context;
    /**
     * Most pictures allowed while editing; once the list reaches this size, no add cell is shown.
     */
    private int max = 5;
    /**
     * setEdit does not call notifyDataSetChanged, so a change in mode shows only after the next
     * refresh.
     */
    private boolean isEdit = true;
    private List<ItemEntity> mList = new ArrayList<>();
    /**
     * Rebuilt by each getLocationList call from the entries that already have a url.
     */
    private List<HashMap<String, String>> urlList = new ArrayList<>();
    private OnItemChildLister itemChildLister;

    /**
     * Stamped onto every entry added through addLocation; stays 0 when the one-argument
     * constructor is used.
     */
    private int adapterNo;

    public ProjectImgAdapter(Context context) {
        this.context = context;
    }

    public ProjectImgAdapter(Context context, int adapterNo) {
        this(context);
        this.adapterNo = adapterNo;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Null or empty input just clears the list; entries are kept as given, including their url and
     * adapterType.
     */
    public void resetData(List<ItemEntity> list) {
        this.mList.clear();
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * A null or empty path is ignored; otherwise a new, not yet uploaded entry is appended.
     */
    public void addLocation(String url) {
        if (TextUtils.isEmpty(url)) return;
        ItemEntity entity = new ItemEntity();
        entity.file = url;
        entity.adapterType = adapterNo;
        mList.add(entity);
        notifyDataSetChanged();
    }

    /**
     * Prefers the local file path over the url and returns an empty string when neither is set.
     */
    public String getPhotoPath(int pos) {
        ItemEntity entity = mList.get(pos);
        if (!TextUtils.isEmpty(entity.file)) return entity.file;
        else if (!TextUtils.isEmpty(entity.url)) return entity.url;
        return "";
    }

    /**
     * Sets the url without notifying, so the cell still shows the local file, because getPhotoPath
     * prefers the file.
     */
    public void resetLabel(int pos,String urlS) {
        mList.get(pos).setUrl(urlS);
    }

    public void remove(int pos) {
        mList.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * An entry counts as uploaded once its url is non-empty.
     */
    public boolean isUpLoadSuccess(int pos) {
        ItemEntity entity = mList.get(pos);
        return !TextUtils.isEmpty(entity.url);
    }

    /**
     * 获取适配器标识
     *
     * @return 适配器标识
     */
    public int getAdapterNo() {
        return adapterNo;
    }

    @NonNull
    @Override
    public ProjectImgAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the XML root's layout params are dropped; the holder sizes
        // the inner images itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_img, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectImgAdapter.MyViewHolder holder, final int position) {
        // Type 0 is the add cell and type 1 is a picture, as chosen by getItemViewType.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            holder.imgAdd.setVisibility(View.VISIBLE);
            holder.relativeLayout.setVisibility(View.GONE);
            holder.imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEdit) return;
                    if (itemChildLister != null) itemChildLister.onButtonAdd(ProjectImgAdapter.this);
                }
            });
        } else {
            GlideEngine.createGlideEngine().loadImage(context,getPhotoPath(position),holder.imgUrl);
            holder.imgAdd.setVisibility(View.GONE);
            holder.relativeLayout.setVisibility(View.VISIBLE);
            holder.imgDel.setVisibility(isEdit ?  View.VISIBLE: View.GONE);
            holder.imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; remove calls notifyDataSetChanged,
                    // so remaining cells are rebound with their new positions.
                    if (itemChildLister != null) itemChildLister.onDel(ProjectImgAdapter.this,position);
                }
            });
            holder.imgUrl.setOnClickListener(v -> {
                if (itemChildLister != null) itemChildLister.onItem(ProjectImgAdapter.this,position);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Editing with max 5: an empty list gives 1 (the add cell only), 3 entries give 4, and 5
        // or more give exactly the list size with no add cell. Outside edit mode the count is just
        // the list size.
        return !isEdit ? mList.size() : mList.size() == 0 ? 1 : mList.size() >= max ?  mList.size() : mList.size()+1;
    }

    public int getCount() {
        return mList.size();
    }

    /**
     * Records each pending entry's index in mList as pos, so the caller can pass it to resetLabel
     * after uploading.
     */
    public List<ItemEntity> getLocationList() {
        urlList.clear();
        List<ItemEntity> locationList = new ArrayList<>();

        for (int i=0;i<mList.size();i++) {
            ItemEntity entity = mList.get(i);
            if (isUpLoadSuccess(i)) {
                HashMap<String, String> hashMap = new HashMap<>();
                // Uploaded entries go out as maps with their url under "attachmentId".
                hashMap.put("attachmentId",entity.url);
                urlList.add(hashMap);
            } else {
                entity.pos = i;
                locationList.add(entity);
            }
        }

        return locationList;
    }

    /**
     * 获取已上传的图片集合
     *
     * @return 结果集合
     */
    public List<HashMap<String, String>> getUrlList() {
        return urlList;
    }

    public boolean isEmpty() {
        return mList.size() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Outside edit mode every row is a picture; in edit mode rows below mList.size() are
        // pictures and the one extra row is the add cell, so with 3 entries, position 3 is type 0.
        if (!isEdit) return 1;
        if (mList.size() == 0) return 0;
        if (mList.size() >= max && position == mList.size() - 1) return 1;
        if (position < mList.size()) return 1;
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgAdd,imgUrl,imgDel;
        RelativeLayout relativeLayout;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgAdd = itemView.findViewById(R.id.img_add);
            relativeLayout = itemView.findViewById(R.id.rel_img);
            imgUrl = itemView.findViewById(R.id.img_url);
            imgDel = itemView.findViewById(R.id.img_del);
            // Quarter of the screen width after 60 dp is taken off; at 1080 px and density 3 that
            // is (1080 - 180) / 4 = 225 px. The add button and the picture get the same square
            // size so the cells line up.
            int w = (int) ((context.getResources().getDisplayMetrics().widthPixels - (int) (60 * context.getResources().getDisplayMetrics().density))*1.0/4);
            RelativeLayout.LayoutParams lpAdd = new RelativeLayout.LayoutParams(w, w);
            imgAdd.setLayoutParams(lpAdd);
            imgUrl.setLayoutParams(lpAdd);

        }
    }

    public void setOnItemChildLister(OnItemChildLister itemChildLister) {
        this.itemChildLister = itemChildLister;
    }

    /**
     * Callbacks receive the adapter itself, so one listener can serve several adapters told apart
     * by getAdapterNo.
     */
    public interface OnItemChildLister {
        void onDel(ProjectImgAdapter adapter,int pos);

        void onButtonAdd(ProjectImgAdapter adapter);

        void onItem(ProjectImgAdapter adapter,int pos);
    }

    /**
     * 图片文件文件封装类
     */
    public final static class ItemEntity {
        String file;
        /**
         * Non-empty once uploaded; getLocationList sends it out as the attachment id.
         */
        String url;
        int adapterType;
        /**
         * Index in the adapter's list, written by getLocationList for entries that are still
         * pending.
         */
        int pos;

        public String getFile() {
            return file;
        }

        public String getUrl() {
            return url;
        }

        public int getAdapterType() {
            return adapterType;
        }

        public int getPos() {
            return pos;
        }

        public void setFile(String string) {
            this.file = string;
        }

        public void setUrl(String string) {
            this.url = string;
        }

        public void setAdapterType(int adapterType) {
            this.adapterType = adapterType;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }


    }
}
