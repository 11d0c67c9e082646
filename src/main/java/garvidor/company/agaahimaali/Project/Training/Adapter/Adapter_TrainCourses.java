/*
 * Renders training sections as an accordion: each item_train1 row shows the section title, an
 * arrow, a price status and a buy button, and an expanded row also shows its courses through a
 * nested Adapter_Courses. Expansion state lives in the Obj_Data objects of the shared list, so
 * tapping a row updates the model, collapses the other sections and rebinds. The buy button
 * reports the section uuid, training uuid, "training" and the effective price to the listener set
 * through setListener.
 */
package garvidor.company.agaahimaali.Project.Training.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.CustomTextView;
import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Component.RichText;
import garvidor.company.agaahimaali.R;

public class Adapter_TrainCourses extends RecyclerView.Adapter<Adapter_TrainCourses.ViewHolder> {
    private Context continst;
    /**
     * Must be set through setListener before any buy button is tapped, since the click handler
     * calls it without a null check and would throw a NullPointerException.
     */
    private onClickListener listener;
    private List<Obj_Data> sections;
    private Number_Formater_Aln number_aln;
    /**
     * One field shared by every row: each bind and each buy click overwrites it, so it holds only
     * the most recently computed value.
     */
    private String price;
String Train_uuid;

    public interface onClickListener {
        /**
         * This adapter always passes "training" as view_type; price is the discount when the
         * discount rule applies, else the section price string.
         */
        void onItemClick(String Product_uuid, String Train_uuid, String view_type, String price);
    }

    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    public Adapter_TrainCourses(Context continst, List<Obj_Data> sections,String train_uuid) {
        this.continst = continst;
        this.sections = sections;
        this.Train_uuid=train_uuid;
        number_aln = new Number_Formater_Aln();
    }

    @NonNull
    @Override
    public Adapter_TrainCourses.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(continst).inflate(R.layout.item_train1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Obj_Data section = sections.get(position);
        // The icon comes from the model, not the holder, so a reused holder shows the arrow of the
        // section it is now bound to.
        holder.ivArrow.setImageResource(section.getExpandIcone());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(continst, RecyclerView.VERTICAL, false);
        holder.recyclerCourses.setLayoutManager(linearLayoutManager);
        holder.tvTitle.setRichText(section.getTitle());
        // Starts as the list price; the discount branch below may replace it before it reaches
        // Adapter_Courses.
        price = section.getPrice();

        // "-1" and "-3": not purchasable, "-2": already paid, "0": free
        if (section.getPrice().equals("-1")) {

            holder.tvPayed.setText("غیر قابل خرید");
            holder.tvPayed.setTextColor(continst.getResources().getColor(R.color.gray_656565));
            holder.tvBuyCourse.setVisibility(View.GONE);

        } else if (section.getPrice().equals("-2")) {
            holder.tvPayed.setText("پرداخت شده");
            holder.tvPayed.setTextColor(continst.getResources().getColor(R.color.green_00c617));
            holder.tvBuyCourse.setVisibility(View.GONE);
            // A paid section also hides the discount row and the reject view that a reused holder
            // may still show.
            holder.ll_discuss_price.setVisibility(View.GONE); holder.reject.setVisibility(View.GONE);
        } else if (section.getPrice().equals("-3")) {

            holder.tvPayed.setText("غیر قابل خرید");
            holder.tvPayed.setTextColor(continst.getResources().getColor(R.color.gray_656565));
            holder.tvBuyCourse.setVisibility(View.GONE);

        } else if (section.getPrice().equals("0")) {
            holder.tvPayed.setText("رایگان");
            holder.tvBuyCourse.setVisibility(View.GONE);
        } else if (section.getDiscountPrice()!=null){
            // The discount counts only when non-empty, not zero and strictly below the list price
            // once commas are removed; for "120,000" and "90,000", 90000 < 120000, so price
            // becomes "90,000", the discount row appears and tvPayed turns gray. A non-numeric
            // value makes Integer.parseInt throw NumberFormatException.
            if (section.getDiscountPrice()!=null && !section.getDiscountPrice().equals("") && Integer.parseInt(section.getDiscountPrice().replace(",", ""))!=0
                    && Integer.parseInt(section.getDiscountPrice().replace(",", ""))<Integer.parseInt(section.getPrice().replace(",", ""))) {
                price = section.getDiscountPrice();
                holder.ll_discuss_price.setVisibility(View.VISIBLE); holder.reject.setVisibility(View.VISIBLE);
                holder.tv_discuss_price.setText(section.getDiscountPrice() );
                holder.tvPayed.setTextColor(continst.getResources().getColor(R.color.gray_595959));
            }
            else {
                holder.ll_discuss_price.setVisibility(View.GONE);
            }

            // tvPayed shows the formatted list price with the currency suffix here, even when a
            // discount is shown beside it.
            holder.tvPayed.setText(Number_Formater_Aln.GetMoneyFormat(section.getPrice()) + " تومان ");
            holder.tvBuyCourse.setVisibility(View.VISIBLE);
        } else {

            holder.tvPayed.setText(Number_Formater_Aln.GetMoneyFormat(section.getPrice()) + " تومان ");
            holder.tvBuyCourse.setVisibility(View.VISIBLE);
        }


        // Highlights only the expanded section; others are drawn transparent so a reused holder
        // loses an old highlight.
        if (section.isExpand()) {
            holder.clParent.setBackground(continst.getResources().getDrawable(R.drawable.background_comment_me));
        } else {
            holder.clParent.setBackgroundColor(continst.getResources().getColor(R.color.transparent));
        }

        // Rebuilt on every bind from the section's courses, effective price, section uuid as
        // parent and the training uuid; onClickItem receives this same instance when expanding.
        final Adapter_Courses adapter_courses = new Adapter_Courses(continst, section.getCourse(), price,section.getUuid(),Train_uuid);

        // The nested list gets an adapter only while expanded; a collapsed row is just hidden.
        if (!sections.get(position).isExpand()) {
            holder.recyclerCourses.setVisibility(View.GONE);
        } else {
            holder.recyclerCourses.setVisibility(View.VISIBLE);
            holder.recyclerCourses.setAdapter(adapter_courses);
        }

        holder.clickItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickItem(section, holder, adapter_courses, position);
            }
        });


        holder.tvBuyCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recomputes the effective price from the tapped section rather than reading the
                // shared field, which may hold another row's value after later binds; the rule
                // matches the display rule.
                if (section.getDiscountPrice()!=null)
                {
                    if (!section.getDiscountPrice().equals("") && Integer.parseInt(section.getDiscountPrice().replace(",", ""))!=0
                            && Integer.parseInt(section.getDiscountPrice().replace(",", ""))<Integer.parseInt(section.getPrice().replace(",", "")))
                        price = section.getDiscountPrice();
                    else  price= section.getPrice();
                } else price = section.getPrice();
                 listener.onItemClick(section.getUuid(),Train_uuid,"training",price);
            }
        });
    }

    /**
     * Expanding marks this section open with an up arrow, marks every other section closed in the
     * model, shows and fills this row's nested list, then calls notifyDataSetChanged so every row
     * rebinds. Collapsing changes only this section and its holder's list and arrow, without
     * notifying.
     */
    private void onClickItem(Obj_Data section, ViewHolder holder, RecyclerView.Adapter adapter_courses,
                             int position) {
        if (!section.isExpand()) {
            section.setExpand(true);
            section.setExpandIcone(R.drawable.ic_arrow_top);

            // only one item stays expanded at a time
            for (int i = 0; i < sections.size(); i++) {

                if (i != position) {
                    sections.get(i).setExpand(false);
                    sections.get(i).setExpandIcone(R.drawable.ic_arrow_down);

                }
            }
            holder.recyclerCourses.setVisibility(View.VISIBLE);
            if (holder.recyclerCourses.getVisibility() == View.VISIBLE) {
                holder.recyclerCourses.setAdapter(adapter_courses);
                holder.ivArrow.setImageResource(R.drawable.ic_arrow_top);
            }

            notifyDataSetChanged();
        } else {
            section.setExpand(false);
            holder.recyclerCourses.setVisibility(View.GONE);
            holder.ivArrow.setImageResource(R.drawable.ic_arrow_down);

        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clParent;
        ImageView ivArrow;
        RecyclerView recyclerCourses;
        RichText tvTitle;
        CustomTextView tvPayed;
        CustomTextView tvBuyCourse;
        CustomTextView tv_discuss_price;
        LinearLayout ll_discuss_price;
        View clickItem;View reject;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View itemView) {
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPayed = itemView.findViewById(R.id.tv_payed);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            clParent = itemView.findViewById(R.id.cl_parent);
            recyclerCourses = itemView.findViewById(R.id.recycler_courses);
            tvBuyCourse = itemView.findViewById(R.id.tv_buy_course);
            tv_discuss_price = itemView.findViewById(R.id.tv_discuss_price);
            ll_discuss_price = itemView.findViewById(R.id.ll_discuss_price);
            reject = itemView.findViewById(R.id.reject);
            clickItem = itemView.findViewById(R.id.clickItem);
        }
    }
}
