/*
 * RecyclerView adapter for free products whose row layout depends only on the type string passed
 * in. "main" uses the course layout for every row; a tap opens Act_AllFiles with the uuid and
 * title. Any other type uses the file layout, which adds a description and opens Act_FreeCourse
 * with the uuid. Within that file layout, "all" stretches the image to the card width, while other
 * values fix the row to a third of the screen. Both layouts load their image through the same
 * Glide setup.
 */
package garvidor.company.agaahimaali.Project.Main.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.RichText;
import garvidor.company.agaahimaali.Project.AllFiles.Act_AllFiles;
import garvidor.company.agaahimaali.Project.FreeCourse.Activity.Act_FreeCourse;
import garvidor.company.agaahimaali.Project.Main.Model.Obj_FreeProduct;
import garvidor.company.agaahimaali.R;

public class Adapter_FreeProduct extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; the two values
     * must stay distinct.
     */
    private final int TYPE_MAIN = 0;
    private final int TYPE_MORE = 1;
    private Context context;
    private String type;
    private List<Obj_FreeProduct> listinfo;

    /**
     * type decides the layout for every row; a null type throws in getItemViewType.
     */
    public Adapter_FreeProduct(Context context,String type) {
        this.context = context;
        this.type = type;
    }

    public List<Obj_FreeProduct> getData() {
        return listinfo;
    }

    /**
     * Replaces the reference without notifying the adapter, so the caller must trigger a refresh.
     */
    public void setData(List<Obj_FreeProduct> infoList) {
        this.listinfo = infoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any code other than TYPE_MAIN falls to the file layout.
        if (viewType == TYPE_MAIN) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_free_course, parent, false);
            return new ViewHolderMain(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_free_file, parent, false);
            return new ViewHolderMore(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Branches on the holder class rather than the view type; both follow from type, so they
        // always agree.
        if (holder instanceof Adapter_FreeProduct.ViewHolderMain) {

            ViewHolderMain viewHolderMain = (ViewHolderMain) holder;

            ViewGroup.LayoutParams layoutParams = viewHolderMain.ivCategory.getLayoutParams();
            // Width is a third and height a quarter of the screen size; with 1080 that gives 360
            // by 270.
            layoutParams.width = Global.getSizeScreen(context) /3;
            layoutParams.height = Global.getSizeScreen(context) /4;
            viewHolderMain.ivCategory.setLayoutParams(layoutParams);


            Glide
                    .with(context)
                    .load(Global.BASE_URL_FILE + listinfo.get(position).getImage())
                    .placeholder(R.drawable.ic_placholder_large)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .transform(new RoundedCornersTransformation(25, 0, RoundedCornersTransformation.CornerType.ALL))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(viewHolderMain.ivCategory);

            // The course layout sets only a title; the description is not shown for main rows.
            viewHolderMain.tvTitle.setRichText(listinfo.get(position).getTitle());

            viewHolderMain.llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Act_AllFiles receives the title as well as the uuid, unlike the
                    // Act_FreeCourse route below.
                    Intent intent = new Intent(context, Act_AllFiles.class);
                    intent.putExtra("product_uuid",listinfo.get(position).getUuid());
                    intent.putExtra("title",listinfo.get(position).getTitle());
                    context.startActivity(intent);
                }
            });

        } else {

            ViewHolderMore viewHolderMore = (ViewHolderMore) holder;

            ViewGroup.LayoutParams layoutParams = viewHolderMore.ivCategory.getLayoutParams();

            if (type.equals("all")){
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Height is three quarters of half the screen minus 16dp; with 1080 and 48 pixels
                // for 16dp, (540 - 48) * 3 / 4 = 369.
                layoutParams.height = ((Global.getSizeScreen(context) /2) - Global.convertDpToPixel(16,context))*3/4;
                viewHolderMore.ivCategory.setLayoutParams(layoutParams);
                // The card is also set to MATCH_PARENT, so the image fills the whole cell width.
                ViewGroup.LayoutParams layoutParams1 = viewHolderMore.cvImageView.getLayoutParams();
                layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewHolderMore.cvImageView.setLayoutParams(layoutParams1);
            }else {
                // Outside "all", the file layout uses the same third-by-quarter size as the main
                // rows.
                layoutParams.width = Global.getSizeScreen(context) /3 ;
                layoutParams.height = Global.getSizeScreen(context) /4;
                viewHolderMore.ivCategory.setLayoutParams(layoutParams);

                // The parent width is fixed to the same third so the title and description wrap
                // within the image's width.
                ViewGroup.LayoutParams layoutParams1 = viewHolderMore.llParent.getLayoutParams();
                layoutParams1.width = Global.getSizeScreen(context) /3;
                viewHolderMore.llParent.setLayoutParams(layoutParams1);
            }

            Glide
                    .with(context)
                    .load(Global.BASE_URL_FILE + listinfo.get(position).getImage())
                    .placeholder(R.drawable.ic_placholder_large)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .transform(new RoundedCornersTransformation(25, 0, RoundedCornersTransformation.CornerType.ALL))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(viewHolderMore.ivCategory);

            viewHolderMore.tvTitle.setRichText(listinfo.get(position).getTitle());

            // Only the file layout has a content view, so the description is set only here.
            viewHolderMore.tvContent.setRichText(listinfo.get(position).getDescription());

            viewHolderMore.llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Act_FreeCourse.class);
                    intent.putExtra("product_uuid",listinfo.get(position).getUuid());
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException until setData supplies a list.
        return listinfo.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on type, not position, so every row in one adapter shares one layout; "all"
        // and any other value besides "main" give TYPE_MORE.
        if (type.equals("main")){
            return TYPE_MAIN;
        }else {
            return TYPE_MORE;
        }
    }

    /**
     * Holder for the file layout; it needs tv_content, which the course layout does not bind.
     */
    public static class ViewHolderMore extends RecyclerView.ViewHolder {

        LinearLayout llParent;
        ImageView ivCategory;
        CardView cvImageView;
        RichText tvTitle;
        RichText tvContent;

        public ViewHolderMore(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View view) {

            ivCategory = (ImageView) view.findViewById(R.id.iv_category);
            cvImageView=(CardView) view.findViewById(R.id.cv_imageView);
            tvTitle = (RichText) view.findViewById(R.id.tv_title);
            tvContent = (RichText) view.findViewById(R.id.tv_content);

            llParent = (LinearLayout) view.findViewById(R.id.ll_parent);


        }
    }

    /**
     * Holder for the course layout; cvImageView is bound but not used in onBindViewHolder.
     */
    public static class ViewHolderMain extends RecyclerView.ViewHolder {

        LinearLayout llParent;
        ImageView ivCategory;
        CardView cvImageView;
        RichText tvTitle;

        public ViewHolderMain(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View view) {

            ivCategory = (ImageView) view.findViewById(R.id.iv_category);
            cvImageView=(CardView) view.findViewById(R.id.cv_imageView);
            tvTitle = (RichText) view.findViewById(R.id.tv_title);
            llParent = (LinearLayout) view.findViewById(R.id.ll_parent);
        }
    }
}
