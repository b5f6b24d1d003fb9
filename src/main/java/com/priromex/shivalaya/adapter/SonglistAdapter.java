/*
 * Binds SongListModel rows to the audio_item layout, showing a thumbnail, a decoded description
 * and a title prefixed with its row number after row 0. Each row offers download, play or pause,
 * depending on whether the song's file exists under getPlayer1(). Clicks swap the row's icons at
 * once and then call the listener. The host feeds back the playing row through updatechange, or
 * through downloadcompleted after a download, and onBindViewHolder derives the icons from the
 * stored position and status. Selection is kept in each model's selected flag, so checkboxes
 * survive rebinding.
 */
package com.priromex.shivalaya.adapter;

import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priromex.shivalaya.App.App;
import com.priromex.shivalaya.R;
import com.priromex.shivalaya.model.SongListModel;
import com.priromex.shivalaya.utility.StandardEncryption;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Same row handling as NewSonglistAdapter, but for SongListModel with the audio_item layout and
 * files under getPlayer1(). The play icons depend on the position field, each checkbox on its
 * model's selected flag.
 */
public class SonglistAdapter extends RecyclerView.Adapter<SonglistAdapter.ViewHolder> {

    /**
     * Null until setOnItemClickListener is called; each click handler checks it before calling
     * out.
     */
    private OnItemClickListener mListener;
    private List<SongListModel> datas;
    /**
     * Set only by updatechange; pause is drawn only when this is true and the bound row equals
     * position.
     */
    private boolean status = false ;
    /**
     * -1 matches no row. updatechange and downloadcompleted overwrite it.
     */
    private int position = -1;
    private boolean isselected = false;

    /**
     * Resets selection on the caller's models and stores each index via setSelecttplaylist, so the
     * first model gets 0.
     */
    public SonglistAdapter(List<SongListModel> datas) {
        this.datas = datas;
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setSelected(false);
            datas.get(i).setSelecttplaylist(i);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position, SongListModel model);
        void pause(int position, SongListModel model);
        /**
         * Unlike the play and pause callbacks, downloadfile also receives the row index here, so
         * the host can pass it back to downloadcompleted.
         */
        void downloadfile (int position, SongListModel model);
        void selected(boolean selected, SongListModel model);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView image;
        private TextView des;
        private ImageView playbutton;
        private ImageView pausebutton;
        private ImageView filedownload;
        private CheckBox checkBox;
        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.audio_title);
            des = view.findViewById(R.id.audio_des);
            image = view.findViewById(R.id.imageview);
            playbutton = view.findViewById(R.id.playbutton);
            pausebutton = view.findViewById(R.id.pausebutton);
            filedownload = view.findViewById(R.id.downloadbutton);
            checkBox=view.findViewById(R.id.btn_checkbox);

            // Shows play and hides pause before notifying, so the row reflects the click even
            // without a listener.
            pausebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playbutton.setVisibility(View.VISIBLE);
                    pausebutton.setVisibility(View.GONE);
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        SongListModel model = datas.get(getAdapterPosition());
                        mListener.pause(position, model);
                    }
                }
            });
            playbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pausebutton.setVisibility(View.VISIBLE);
                    playbutton.setVisibility(View.GONE);
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        SongListModel model = datas.get(getAdapterPosition());
                        mListener.onItemClick(position, model);
                    }
                }
            });

            // Hides download and shows pause before the listener is told; the next bind redraws
            // from whether the file now exists.
            filedownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pausebutton.setVisibility(View.VISIBLE);
                    playbutton.setVisibility(View.GONE);
                    filedownload.setVisibility(View.GONE);
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        SongListModel model = datas.get(getAdapterPosition());
                        mListener.downloadfile(position, model);
                    }
                }
            });


            // The listener is called with true on every click and before the flag is written, so
            // it sees the model's previous selected value.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        SongListModel model = datas.get(getAdapterPosition());
                        mListener.selected(true, model);
                    }
                    if(checkBox.isChecked()){
                        datas.get(getAdapterPosition()).setSelected(true);
                    }else{
                        datas.get(getAdapterPosition()).setSelected(false);
                    }

                }
            });
        }
    }


    /**
     * Refers to the last holder created; each onCreateViewHolder call replaces it.
     */
    public ViewHolder mparent;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_item, parent, false);
        mparent = new ViewHolder(view);
        return mparent ;
    }

    /**
     * Matching ignores case against the decoded songtitle, and the loop runs to the end, so a
     * duplicate title returns the later index; no match returns -1.
     */
    public int getItemSongPos(String song){
        int songposition=-1;
        for(int i=0;i<datas.size();i++) {
            if (song.toLowerCase().equalsIgnoreCase(StandardEncryption.decodeString(datas.get(i).songtitle).toLowerCase())) {
                   songposition = i;
            }
        }
        return  songposition;
    }


    /**
     * Same rule as getItemSongPos, matched against the raw songurl.
     */
    public int getcurrentsongPosition(String song){
        int songposition=-1;
        for(int i=0;i<datas.size();i++) {
            if (song.toLowerCase().equalsIgnoreCase(datas.get(i).songurl.toLowerCase())) {
                songposition = i;
            }
        }
        return  songposition;
    }
    public List<SongListModel> getplaylist(){
        return  datas;
    }
    /**
     * Rebinds this row and the one tracked before it, so only the tracked row can show pause.
     */
    public void updatechange(int position,boolean status){
        // Saved before overwriting so the row that was tracked can be redrawn.
        int previous=this.position;
        this.position=position;
        this.status=status;
        Log.d("position",""+position+"  "+status );
            notifyItemChanged(position);
        // With row 1 tracked, updatechange(4, false) rebinds rows 4 and 1, and neither shows
        // pause.
        if (previous >= 0 && previous != position) notifyItemChanged(previous);
    }

    /**
     * Moves the tracked row but leaves status as the last updatechange set it, and rebinds only
     * the new row, not the one tracked before.
     */
    public void downloadcompleted(int position){
        this.position=position;
        notifyItemChanged(position);
    }

    /**
     * Rebinds the row; the row used for the play icons stays where it is.
     */
    public void updatecheckbox(int position,boolean isselected){
        this.isselected=isselected;
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Guards against binding an index past the end of the list.
        if (position < getItemCount()) {
            // Row 0 shows the bare title; later rows are prefixed with their index, so row 3 reads
            // "3    " followed by the title.
            if (position == 0) {
                holder.title.setText(StandardEncryption.decodeString(datas.get(position).songtitle));
            } else {
                holder.title.setText(position + "    " + StandardEncryption.decodeString(datas.get(position).songtitle));
            }
            Picasso.with(holder.itemView.getContext())
                    .load(datas.get(position).songthumnailurl)
                    .centerCrop()
                    .fit()
                    .into(holder.image);

            SpannableStringBuilder tamil = new SpannableStringBuilder(StandardEncryption.decodeString(datas.get(position).songdes));
            // Replaces each literal "newline" in the decoded text with a real line break.
            holder.des.setText(tamil.toString().replace("newline","\n"));
            Log.d("tamilstring", ""+StandardEncryption.decodeString(datas.get(position).songdes));

            // Only the file name of songurl is kept; a url ending in "/b.mp3" is checked as
            // getPlayer1() + "/b.mp3".
            File file = new File (datas.get(position).getSongurl());
            File file1 = new File(App.get().getPlayer1() + "/" +file.getName());
            // A missing file hides both play and pause, so download is the only action on that
            // row.
            if(!file1.exists()){
                holder.pausebutton.setVisibility(View.GONE);
                holder.playbutton.setVisibility(View.GONE);
                holder.filedownload.setVisibility(View.VISIBLE);
            }else {
                holder.filedownload.setVisibility(View.GONE);
                // After updatechange(2, true), row 2 shows pause and every other downloaded row
                // shows play.
                if(status && this.position==position) {
                    holder.pausebutton.setVisibility(View.VISIBLE);
                    holder.playbutton.setVisibility(View.GONE);
                }else {
                    holder.playbutton.setVisibility(View.VISIBLE);
                    holder.pausebutton.setVisibility(View.GONE);
                }
            }

            // Drawn from the model's selected flag, which the checkbox's click stores.
            if(datas.get(position).selected){
                holder.checkBox.setChecked(true);
            }else {
                holder.checkBox.setChecked(false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so holders are never shared
        // between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
