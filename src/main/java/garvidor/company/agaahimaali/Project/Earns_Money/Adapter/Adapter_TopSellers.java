/*
 * Shows the top sellers as rows of round avatar, full name and summed sales price, one
 * Obj_TopSeller per row. The list comes in through the constructor and is only read by position.
 * Avatars load through Glide from Global.BASE_URL_FILE plus each seller's avatar path. They are
 * cached on disk and cropped into a circle.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Obj_TopSeller;
import garvidor.company.agaahimaali.R;

public class Adapter_TopSellers extends RecyclerView.Adapter<Adapter_TopSellers.ViewHolder> {
    private Context context;
    /**
     * Held as given; the adapter never changes this list, and the count always follows its size.
     */
    private List<Obj_TopSeller> topSellers;


    public Adapter_TopSellers(Context c, List<Obj_TopSeller> topSellers) {
        this.context = c;
        this.topSellers = topSellers;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_top_sellers, parent, false);
        return new Adapter_TopSellers.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is fetched once and reused for every field of the row.
        Obj_TopSeller topSeller = topSellers.get(position);
        holder.tv_userName.setText(topSeller.getName() + " " + topSeller.getFamily());
        // The sum is concatenated as getSumPrice returns it, followed by the currency suffix,
        // without GetMoneyFormat.
        holder.tv_price_item.setText(topSeller.getSumPrice() + " تومان");
        // DiskCacheStrategy.ALL keeps both the downloaded and the transformed image. The
        // transforms run in order, circle crop first, then center crop, and the placeholder fills
        // the view until loading ends.
        Glide.with(context).load(Global.BASE_URL_FILE + topSeller.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_placholder).transform(new CircleCrop(), new CenterCrop()).dontAnimate().into(holder.userImage);

    }

    @Override
    public int getItemCount() {
        return topSellers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_price_item, tv_userName;
        ImageView userImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        /**
         * The view ids here carry a topSellers suffix, so they must match item_top_sellers rather
         * than the other item layouts.
         */
        private void _bindViews(View itemView) {
            tv_price_item = itemView.findViewById(R.id.tv_price_topSellers);
            tv_userName = itemView.findViewById(R.id.tv_name_topSellers);
            userImage = itemView.findViewById(R.id.iv_item_topSellers);
        }
    }
}
