/*
 * Lists a member's points history, with one row per TCPunts record. Each row shows the date and
 * the signed points, coloured red when negative and dark green otherwise. Depending on the
 * operation type, the row also shows the station and litres or gift details instead. Holders keep
 * the fragment so they can look up localized labels and colours, and the operation type picks one
 * of four display branches.
 */
package com.cydetec.transcard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.transcard.R;
import com.cydetec.transcard.fragment.MainFragment;
import com.cydetec.transcard.model.TCPunts;

import java.util.List;

public class PuntsAdapter extends RecyclerView.Adapter<PuntsAdapter.ViewHolder> {

    private List<TCPunts> mData;
    private MainFragment mainFragment;

    public PuntsAdapter(List<TCPunts> mData, MainFragment mainFragment){
        this.mData = mData;
        this.mainFragment = mainFragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if(mData != null){
            return mData.size();
        }
        else
            return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_points, parent, false);
        // The holder is a static nested class, so the fragment is passed in here rather than read
        // from the adapter.
        return new ViewHolder(view, mainFragment);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TCPunts punts = mData.get(position);
        holder.bindPunts(punts, position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView mStation;
        private TextView mOperationType;
        private TextView mLiters;
        private TextView mDate;
        private TextView mPoints;
        private MainFragment mainFragment;

        public ViewHolder(View v, MainFragment mainFragment){
            super(v);

            this.mainFragment = mainFragment;
            mStation = v.findViewById(R.id.station);
            mOperationType = v.findViewById(R.id.operationType);
            mLiters = v.findViewById(R.id.liters);
            mDate = v.findViewById(R.id.date);
            mPoints = v.findViewById(R.id.points);
        }

        /**
         * Every branch sets the visibility of both station and litres explicitly, because recycled
         * holders would otherwise keep the previous row's layout.
         */
        public void bindPunts(final TCPunts punts, final int position){

            // getTipo_operacion() must not be null, since equalsIgnoreCase is called on it. Expiry
            // and no-activity rows hide station and litres and differ only in their label.
            if(punts.getTipo_operacion().equalsIgnoreCase("Caducidad_Puntos") || punts.getTipo_operacion().equalsIgnoreCase("Sin_Actividad")){
                mStation.setVisibility(View.GONE);
                mLiters.setVisibility(View.GONE);

                if(punts.getTipo_operacion().equalsIgnoreCase("Caducidad_Puntos"))
                    mOperationType.setText(mainFragment.getString(R.string.textview_operation_expired_points));
                else
                    mOperationType.setText(mainFragment.getString(R.string.textview_operation_no_activity));
            }
            else if(punts.getTipo_operacion().equalsIgnoreCase("Puntos_de_Regalo")){
                // For gift points, the litres view is reused to show the gift reason code, and the
                // station stays hidden.
                mStation.setVisibility(View.GONE);
                mLiters.setVisibility(View.VISIBLE);
                mLiters.setText(punts.getCod_motivo_regalo());
                mOperationType.setText(mainFragment.getString(R.string.textview_operation_gift_points));
            }
            else if(punts.getTipo_operacion().equalsIgnoreCase("Canjeo_Regalo")){
                // For a gift exchange, the litres view shows the gift description.
                mStation.setVisibility(View.VISIBLE);
                mLiters.setVisibility(View.VISIBLE);
                mLiters.setText(punts.getDescRegalo());
                mOperationType.setText(mainFragment.getString(R.string.textview_operation_gift_exchange));
            }
            else{
                // Any type not matched above is shown as a fuel operation. For example, litres
                // "40" are shown as "40 l", and the station name is prefixed with "E S ".
                mStation.setVisibility(View.VISIBLE);
                mLiters.setVisibility(View.VISIBLE);
                mLiters.setText(punts.getLitros() + " l");
                mStation.setText("E S " + punts.getNombre_estacion());

                // Only "Repostaje" gets a translated label; any other unmatched type shows its raw
                // type string.
                if(punts.getTipo_operacion().equalsIgnoreCase("Repostaje"))
                    mOperationType.setText(mainFragment.getString(R.string.textview_operation_refueling));
                else
                    mOperationType.setText(punts.getTipo_operacion());
            }

            mDate.setText(punts.getFecha());
            mPoints.setText(punts.getPuntos());
            // The points string must parse as a number, or parseDouble throws. For example, "-150"
            // is shown in red, while "0" and "20" are shown in dark green.
            if(Double.parseDouble(punts.getPuntos()) < 0){
                mPoints.setTextColor(mainFragment.getResources().getColor(R.color.colorRed));
            }
            else{
                mPoints.setTextColor(mainFragment.getResources().getColor(R.color.colorGreenDark));
            }
        }
    }
}
