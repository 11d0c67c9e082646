/*
 * Lists free courses as rows, each showing the course title, a link that opens Act_AllFiles for
 * that course, and a nested horizontal list of the course's files built by Adapter_FreeProduct.
 * setData must be called before the adapter is attached, since the item count and each bind read
 * the list directly. During each bind, setUpRecyclerView fills the shared files, adapter and
 * layoutManager fields for that row, and onBindViewHolder then hands them to the row's inner
 * RecyclerView.
 */
package garvidor.company.agaahimaali.Project.MoreFreeCourse.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import garvidor.company.agaahimaali.Component.CustomTextView;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Project.AllFiles.Act_AllFiles;
import garvidor.company.agaahimaali.Project.Main.Adapter.Adapter_FreeProduct;
import garvidor.company.agaahimaali.Project.Main.Model.Obj_FreeProduct;
import garvidor.company.agaahimaali.Project.MoreFreeCourse.Models.Obj_FreeCourse;
import garvidor.company.agaahimaali.R;

public class Adapter_MoreFreeCourse extends RecyclerView.Adapter<Adapter_MoreFreeCourse.ViewHolder> {
    private Context context;
    private List<Obj_FreeCourse> data;
    /**
     * Rebuilt on every bind for the row being bound; a fresh instance is needed each time because
     * a layout manager can be attached to only one RecyclerView at a time.
     */
    private Global.RtlGridLayoutManager layoutManager;
    /**
     * Files of the row most recently bound; read right after setUpRecyclerView to decide whether
     * that row is shown.
     */
    private List<Obj_FreeProduct> files;

    Adapter_FreeProduct adapter;


    public Adapter_MoreFreeCourse(Context context) {
        this.context = context;
    }

    public List<Obj_FreeCourse> getData() {
        return data;
    }

    public void setData(List<Obj_FreeCourse> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_more_free_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvTitle.setText(data.get(position).getTitle());

        // The listener reads the course at click time through the captured position and passes its
        // uuid as product_uuid along with its title.
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Act_AllFiles.class);
                intent.putExtra("product_uuid", data.get(position).getUuid());
                intent.putExtra("title", data.get(position).getTitle());
                context.startActivity(intent);
            }
        });

        // Must run before the two lines below, which attach the layout manager and adapter it has
        // just created for this position.
        setUpRecyclerView(position);


        holder.rv_files.setLayoutManager(layoutManager);
        holder.rv_files.setAdapter(adapter);

        // Hide courses that have no files
        if (files.size() == 0) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            // Setting VISIBLE again is needed because a recycled holder may still be hidden from
            // an earlier course with no files.
            holder.itemView.setVisibility(View.VISIBLE);
        }


    }

    private void setUpRecyclerView(int position) {
        files = new ArrayList<>();
        files = data.get(position).getListFiles();

        // Each row gets its own inner adapter, created with the string "more", and is given that
        // row's file list.
        adapter = new Adapter_FreeProduct(context, "more");

        adapter.setData(files);

        // Span count 1 with horizontal orientation lays the files out in a single row that scrolls
        // sideways.
        layoutManager = new Global.RtlGridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CustomTextView tvTitle, tvMore;
        RecyclerView rv_files;

        public ViewHolder(View itemView) {
            super(itemView);
            _bindViews(itemView);

        }

        /**
         * Looks up the title, more link and inner file list once per holder, so later binds reuse
         * these references.
         */
        private void _bindViews(View view) {
            tvTitle = view.findViewById(R.id.tv_title);
            tvMore = view.findViewById(R.id.tv_more);

            rv_files = view.findViewById(R.id.rv_files);
        }
    }

}
