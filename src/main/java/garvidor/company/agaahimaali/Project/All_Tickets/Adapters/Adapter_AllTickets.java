/*
 * Draws ticket rows into the item_question layout from a list that the activity supplies with
 * setData. Each row shows the title, category, the user's image loaded with Glide, and a badge
 * with the message count. Tapping a row opens Act_Single_Tiket for that ticket's uuid. If the row
 * has messages, the tap also sets the reload flag that Act_All_Tickets_Supporter reads in
 * onResume. setData only stores the reference, so the caller has to call notifyDataSetChanged.
 */
package garvidor.company.agaahimaali.Project.All_Tickets.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.CustomTextView;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Single.Act_Single_Tiket;
import garvidor.company.agaahimaali.R;

public class Adapter_AllTickets extends RecyclerView.Adapter<Adapter_AllTickets.ViewHolder> {
    /**
     * Must be set through setData before the adapter is attached, since getItemCount reads its
     * size.
     */
    private List<Obj_Data> data ;
    private Context context;
    private ClsSharedPreference sharedPreference;

    public List<Obj_Data> getData() {
        return data;
    }

    public void setData(List<Obj_Data> data) {
        this.data = data;
    }



    public Adapter_AllTickets(Context context){
        this.context = context;
        sharedPreference = new ClsSharedPreference(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The context passed to the constructor is used for inflation, for Glide and for starting
        // the detail screen.
        View view = LayoutInflater.from(context).inflate(R.layout.item_question,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A null title or category leaves that TextView as it was.
        if(data.get(position).getTitle() != null){
            holder.tvName.setText(data.get(position).getTitle());
        }

        if (data.get(position).getCategory() != null){
            holder.tvDec.setText(data.get(position).getCategory());
        }


        if(data.get(position).getUser().getImage()!=null ){
           // The stored image path is appended to Global.BASE_URL_FILE and loaded as a circle crop
           // without animation, with the user placeholder shown until it arrives.
           Glide.with(context).load(Global.BASE_URL_FILE+data.get(position).getUser().getImage()).circleCrop().dontAnimate().placeholder(R.drawable.ic_placeholder_user).into(holder.ivUser);
        }else{
            // A reused row drops the earlier user's image and any load still under way.
            Glide.with(context).clear(holder.ivUser);
            holder.ivUser.setImageResource(R.drawable.ic_placeholder_user);
        }

        if(data.get(position).getMessage_count() == 0){
            // INVISIBLE keeps the badge's space in the row, unlike GONE; a count of 3 shows as
            // "3".
            holder.tvBadge.setVisibility(View.INVISIBLE);
        }else{
            holder.tvBadge.setVisibility(View.VISIBLE);
            holder.tvBadge.setText(""+data.get(position).getMessage_count());
        }

        holder.clMain.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Set need to update the ticket list page in All_Tickets
                if(data.get(position).getMessage_count() > 0){
                    sharedPreference.updateTicketList(true);
                }
                Intent intent = new Intent(context, Act_Single_Tiket.class);
                // The ticket's uuid travels as the message_uuid extra.
                intent.putExtra("message_uuid" , data.get(position).getUuid());
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount()
    {
       return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        CustomTextView tvDec;
        CustomTextView tvDate;
        ConstraintLayout clMain;
        ImageView ivUser;
        CustomTextView tvName;
        CustomTextView  tvBadge;

        public ViewHolder( View itemView )
        {
            super( itemView );
            _bindViews(itemView);
        }

        private void _bindViews(View v ) {
            ivUser = (ImageView)v.findViewById( R.id.iv_user );
            tvName = (CustomTextView)v.findViewById( R.id.tv_name );
            tvDec = (CustomTextView)v.findViewById( R.id.tv_dec );
            tvBadge = (CustomTextView)v.findViewById( R.id.tv_badge );
            tvDate = (CustomTextView)v.findViewById( R.id.tv_date );
            clMain = (ConstraintLayout)v.findViewById( R.id.cl_main );
        }
    }
}
