/*
 * Shows the course rows of one training section, one item_course row per Obj_Data in the given
 * list. Each row gets a circular image sized from the screen, a 1-based numbered title and a click
 * handler that opens Act_Course_Single_Voice for audio courses or Act_Course otherwise, passing
 * the course, section and training uuids as extras. The price string only decides whether the last
 * row's separator is hidden, and every row uses one view type.
 */
package garvidor.company.agaahimaali.Project.Training.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.CustomTextView;
import garvidor.company.agaahimaali.Component.Dialog_Custom;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Component.RichText;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course;
import garvidor.company.agaahimaali.Project.Course.Activity.Act_Course_Single_Voice;
import garvidor.company.agaahimaali.R;

public class Adapter_Courses extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_COURSES = 0;

    /**
     * Backing list, kept by reference, so getItemCount and each bind read it as it is at that
     * moment; the position passed to onBindViewHolder indexes it directly.
     */
    private List<Obj_Data> childeren;

    private Context context;
    private ClsSharedPreference sharedPreference;
    private Dialog_Custom Dialog_CustomeInst;
    /**
     * Price code of the owning section, compared only with "-2" when binding.
     */
    private String price;
    /**
     * Passed on as the "uuid_parent" extra of every course screen opened from this list.
     */
    private String uuid_parent;

    private String Train_uuid;


    /**
     * Always VIEW_TYPE_COURSES, so onCreateViewHolder always takes its single case, and its
     * trailing null is reached only for a type this method never returns.
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_COURSES;

    }

    public Adapter_Courses(Context context, List<Obj_Data> childeren, String price,String uuid_parent,String train_uuid) {
        this.context = context;
        this.childeren = childeren;
        this.price = price;
this.Train_uuid=train_uuid;
        this.uuid_parent = uuid_parent;
        sharedPreference = new ClsSharedPreference(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {

            case VIEW_TYPE_COURSES:
                view = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
                return new ViewHolderCoursese(view);


        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof ViewHolderCoursese) {
            final ViewHolderCoursese viewHolderCourses = (ViewHolderCoursese) holder;

            // The image is made square with a side of one seventh of Global.getSizeScreen, using
            // integer division; a value of 1080 gives 154 for both width and height. The params
            // are set on every bind, so reused rows get the same size.
            ViewGroup.LayoutParams params = viewHolderCourses.ivTrainImage.getLayoutParams();
            params.height = (Global.getSizeScreen(context) / 7);
            params.width = (Global.getSizeScreen(context) / 7);
            viewHolderCourses.ivTrainImage.setLayoutParams(params);

            // hide the separator under the last item of an already paid course; other rows,
            // reused ones too, show it
            if (price.equals("-2") && position == childeren.size() - 1)
                viewHolderCourses.vItem.setVisibility(View.GONE);
            else
                viewHolderCourses.vItem.setVisibility(View.VISIBLE);

            Obj_Data singleCourseChild = childeren.get(position);

            // Loads BASE_URL_FILE plus the course's image path, caching both source and
            // transformed results on disk and showing the placeholder meanwhile; CircleCrop then
            // CenterCrop are applied in that order, and dontAnimate drops the default fade so a
            // reused row switches image at once.
            Glide.with(context)
                    .load(Global.BASE_URL_FILE + singleCourseChild.getImagePath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_placholder)
                    .transform(new CircleCrop(), new CenterCrop())
                    .dontAnimate()
                    .into(viewHolderCourses.ivTrainImage);

            // Numbering is 1-based: position 0 with title "Intro" shows "1.Intro".
            viewHolderCourses.tvTitleCourse.setRichText((position + 1) + "." + singleCourseChild.getTitle());



            // The listener captures the bind-time position and item; a row reused for another
            // position gets a new listener on its next bind.
            viewHolderCourses.clickItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A getAudioCourse value of exactly 1 opens the voice screen; any other value
                    // opens Act_Course. Both intents carry the same three extras, so either screen
                    // can read product_uuid, uuid_parent and uuid_train.
                    if (childeren.get(position).getAudioCourse() == 1) {
                        Intent intent = new Intent(context, Act_Course_Single_Voice.class);
                        intent.putExtra("product_uuid", singleCourseChild.getUuid());
                        intent.putExtra("uuid_parent", uuid_parent);
                        intent.putExtra("uuid_train",Train_uuid);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, Act_Course.class);
                        intent.putExtra("product_uuid", singleCourseChild.getUuid());
                        intent.putExtra("uuid_parent", uuid_parent);
                        intent.putExtra("uuid_train",Train_uuid);
                        context.startActivity(intent);

                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return childeren.size();
    }


    public class ViewHolderCoursese extends RecyclerView.ViewHolder {
        RichText tvTitleCourse;
        ImageView ivTrainImage;


        CustomTextView tvShowFiles;
        View vItem;
        ConstraintLayout clChild;
        View clickItem;
        View v_top;

        /**
         * Looks up the row's views once when the holder is created, so binding reuses them instead
         * of searching the layout each time.
         */
        public ViewHolderCoursese(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View itemView) {
            ivTrainImage = itemView.findViewById(R.id.iv_trainImage);
            tvTitleCourse = itemView.findViewById(R.id.tv_title_course);

            tvShowFiles = itemView.findViewById(R.id.tv_show_files);
            vItem = itemView.findViewById(R.id.v_item);
            v_top = (View) itemView.findViewById(R.id.v_top);
            clickItem = itemView.findViewById(R.id.clickItem);


            clChild = itemView.findViewById(R.id.cl_child);
        }
    }

    public class ViewHolderCoursesePrice extends RecyclerView.ViewHolder {
        CustomTextView tvCoursePrice, tvBuyCourse;

        public ViewHolderCoursesePrice(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View itemView) {
            tvCoursePrice = itemView.findViewById(R.id.tv_course_price);
            tvBuyCourse = itemView.findViewById(R.id.tv_buy_course);
        }
    }
}
