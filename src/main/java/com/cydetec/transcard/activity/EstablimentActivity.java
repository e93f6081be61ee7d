/*
 * Shows the details of one Establiment passed in the launching Intent, and lets the user open its
 * position in a map app or open the dialer with its phone number. Any field equal, ignoring case,
 * to the country_unknown string counts as missing: the phone and info are blanked, and the city
 * line is shortened or left empty. Both the toolbar's back arrow and the back key simply finish
 * the activity.
 */
package com.cydetec.transcard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cydetec.transcard.R;
import com.cydetec.transcard.model.Establiment;

public class EstablimentActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private TextView mId, mAdress, mCity, mLoc, mLat, mLng, mTel, mFax, mPais, mInfo, mFaxTitol, mTelTitol, mInfoTitol;
    private ImageView mTelImage, mAbanImage, mLocImage;
    private Button mButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_establiment);


        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mId = findViewById(R.id.idTitol);
        mAdress = findViewById(R.id.adress_Estacio);
        mCity = findViewById(R.id.cityEstacio);
        mTelImage = findViewById(R.id.telEstacioImage);
        mTel = findViewById(R.id.telEstacio);

        mLocImage = findViewById(R.id.locEstacioImage);
        mLoc = findViewById(R.id.locEstacio);


        mInfo = findViewById(R.id.infoEstacio);
        mInfoTitol = findViewById(R.id.infoEstacioTitol);

        Intent extra = getIntent();
        // The caller must put an Establiment under the key "Establiment"; the cast and every
        // getter below assume it is present.
        final Establiment establiment = (Establiment) extra.getSerializableExtra("Establiment");
        // The title joins id and name with a colon, for example 12: Nom A.
        mId.setText(establiment.getId() + ": " + establiment.getNom());
        String cityLine="";
        // The city line depends on which parts are known. With county and address known, city
        // Girona, county Girones and country ES give Girona, Girones (ES). With only the address
        // known they give Girona, (ES). With an unknown address the line stays empty.
        if (!establiment.getCounty().equalsIgnoreCase(getString(R.string.country_unknown))
                && !establiment.getAdd().equalsIgnoreCase(getString(R.string.country_unknown)))
            cityLine = establiment.getCity() + ", " + establiment.getCounty() + " (" + establiment.getPais()+ ")";
        else  if (!establiment.getAdd().equalsIgnoreCase(getString(R.string.country_unknown)))
            cityLine = establiment.getCity() + ", (" + establiment.getPais()+ ")";
        mAdress.setText(establiment.getAdd());
        mCity.setText(cityLine);

        // These are captured as finals so the map button's listener can read them later. The shown
        // text joins them with a comma and a space, e.g. 41.5, 2.1.
        final Double lat = establiment.getLat();
        final Double lon = establiment.getLng();
        final String nom = establiment.getNom();
        String latlng = lat + ", " + lon;
        mLoc.setText(latlng);

        mButton = findViewById(R.id.establiment_button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Centres the map at zoom 16 and labels a pin with the encoded name, for example
                // geo:41.5,2.1?z=16&q=41.5,2.1(Nom%20A).
                Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lon + "?z=16&q=" + lat + "," + lon + "(" + Uri.encode(nom) + ")");
                Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(intent);
            }

        });

        // The number is captured once, so both the text and the icon dial the same value; a
        // placeholder number dials nothing, as it shows blank. ACTION_DIAL only opens the dialer
        // and places no call.
        final String telef = establiment.getTel().equalsIgnoreCase(getString(R.string.country_unknown)) ? "" : establiment.getTel();
        mTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + telef));
                startActivity(intent);
            }
        });
        mTelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + telef));
                startActivity(intent);
            }
        });

        // A placeholder phone shows as empty text, which matches the empty number the dial
        // listeners use.
        if (establiment.getTel().equalsIgnoreCase(getResources().getString(R.string.country_unknown)))
            mTel.setText(null);
        else mTel.setText(establiment.getTel());

        // A missing info value disables its title and clears the text; otherwise the text gets a
        // leading space.
        if (establiment.getInfo().equalsIgnoreCase(getResources().getString(R.string.country_unknown))) {
            mInfoTitol.setEnabled(false);
            mInfo.setText(null);
        } else {
            mInfo.setText(" " + establiment.getInfo());
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
