/*
 * Shows a searchable list of fable titles, runs a carrier-dependent notification step, and places
 * a banner ad. onCreate fills the title list, hands it to the SearchTitle adapter, and routes both
 * row taps and typed text through the SearchView, whose change callback filters the adapter.
 * smsNotify picks a sender from the reported service provider and starts it.
 * onRequestPermissionsResult repeats that start once permission is granted. onDestroy releases the
 * ad view that initAds created.
 */
package com.welvirix.hp.aesopsfables;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.welvirix.hp.aesopsfables.adapter.SearchTitle;
import com.welvirix.smsnotifier.AppSMSSender;
import com.welvirix.smsnotifier.MessageOperator;
import com.welvirix.smsnotifier.MsgOperatorFactory;
import com.welvirix.smsnotifier.Param;
import com.welvirix.smsnotifier.SMSNotifireUtils;
import com.welvirix.smsnotifier.SMSSender;
import com.welvirix.smsnotifier.USSDDialer;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener{

    /**
     * Adapter over aesop_fables; onQueryTextChange calls its filter, and row taps read titles from
     * it.
     */
    private SearchTitle searchTitle;
    private SearchView searchView;
    /**
     * Stays null unless smsNotify recognised the service provider; both notify calls check for
     * null before using it.
     */
    private SMSSender smsSender;
    /**
     * Filled once in onCreate and passed to the adapter, which is built only after every title has
     * been added.
     */
    private List<String> aesop_fables = new ArrayList<String>();
    /**
     * Kept as a field only so onDestroy can release it.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView listView = findViewById(R.id.fables_id);
        searchView = findViewById(R.id.search_title);

        // The order of these titles sets the list order.
        aesop_fables.add("බියෙන් නැසුණු බිය");
        aesop_fables.add("තමාටම කැපුණ වළ");
        aesop_fables.add("සොරුන්ගෙත් සොරු");
        aesop_fables.add("ස්වර්ණ යුගය");
        aesop_fables.add("කෘතවේදී මීයා");
        aesop_fables.add("ඉපල ඉවතලෑමේ අපලය");
        aesop_fables.add("හැඩෙන් කිව හැකියි");
        aesop_fables.add("මෙහෙමත් ද්වේෂයක්!");
        aesop_fables.add("බර මදිවට හමත්");
        aesop_fables.add("දෙව් දොස් සෙවීම");
        aesop_fables.add("දේශපාලන කිනිතුල්ලෝ");
        aesop_fables.add("පුහු ගෝසාව");
        aesop_fables.add("බද්ධ වෛරය");
        aesop_fables.add("සේයාවේ මායාව");
        aesop_fables.add("කථාව නම් යසයි");
        aesop_fables.add("සර්පයාගේ ප්\u200dරතිඋපකාරය");
        aesop_fables.add("අලි පචයෙක්");
        aesop_fables.add("තෝත් මරාගෙන මාත් මැරෙනවා");
        aesop_fables.add("කිඹුල් කරුණාව");
        aesop_fables.add("එකෙක් එහෙම නම්");
        aesop_fables.add("ගියොත් ගියාමයි");
        aesop_fables.add("අපූරු සමසමාජයක්");
        aesop_fables.add("රජුන්ගේ බෙදුම්");
        aesop_fables.add("බළල් ආලය");
        aesop_fables.add("හතුරු මිතුරු");
        aesop_fables.add("දාර්ශනික තට්ටයෙක්");
        aesop_fables.add("රසේ පරහ");
        aesop_fables.add("අපරාධයට පරිතෝෂ");
        aesop_fables.add("දෙපිටකාට්ටුකමක මහත");
        aesop_fables.add("කලාකාර ඝාතකයා");
        aesop_fables.add("අපූරු පලදීමක්");
        aesop_fables.add("සැඟවූ වස්තුවක්");
        aesop_fables.add("අම්මගේ පුතා");
        aesop_fables.add("එක පුන් සඳින්");
        aesop_fables.add("මෝඩයාගේ පාලනය");
        aesop_fables.add("උහුලන්නට බැරි අවමානයක්");
        aesop_fables.add("කටකාර පහන");
        aesop_fables.add("ලොකු වෙනසක්");
        aesop_fables.add("පණ පිටින් හම ගැසීම");
        aesop_fables.add("වංක අරාබියෙක්");
        aesop_fables.add("ඉක්මනින් පෝසත්වන්ට සිතීම");
        aesop_fables.add("මිතුරා අතරමං");
        aesop_fables.add("හැමට ම වඩා ලස්සන එකා");
        aesop_fables.add("වැදගම්මක් නැති ලිපයක්");
        aesop_fables.add("ඊර්ෂ්\u200dයාවෙන් පැළීම");
        aesop_fables.add("නරියා හා කපුටා");
        aesop_fables.add("හෙමින් හෙමින්");
        aesop_fables.add("පරික්ෂාකාරී රුසියෙක්");
        aesop_fables.add("අවංකකම හොඳම පිළිවෙතයි");
        aesop_fables.add("මාර මුඛය");


        // The adapter must exist before the listeners below run, because both the tap listener and
        // onQueryTextChange dereference searchTitle.
        searchTitle = new SearchTitle(this,aesop_fables);

        listView.setAdapter(searchTitle);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The position indexes the rows that the adapter shows now. setQuery with submit
                // true also fires onQueryTextChange, which filters the list down to the tapped title.
                String item = searchTitle.getItem(i);
                searchView.setQuery(item,true);

            }
        });

        // Registered after the item listener; until this line, setQuery would not reach the
        // filter.
        searchView.setOnQueryTextListener(this);

        // The carrier step runs before the ad is set up. Both run on every onCreate, including
        // when the activity is recreated.
        smsNotify();

        initAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu,menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the power item is handled here; any other item falls through to the default
        // handling.
        if(item.getItemId() == R.id.power){
            logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void logout(){
        this.finish();
        // finish alone would only close this activity, while System.exit(0) also ends the whole
        // process.
        System.exit(0);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling; filtering has
        // already happened in onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Called for every edit, including programmatic setQuery from a row tap, so the list
        // tracks the query text exactly.
        searchTitle.filter(s);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 101 is handled; results for any other code are ignored.
            case 101: {

                // On Android, grantResults can be empty when the request was interrupted, so the
                // length check comes before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (smsSender != null)
                        smsSender.smsNotify(null, getResources().getString(R.string.app_name));

                }
                return;
            }
        }
    }

    private void smsNotify() {

        String alertMsg = getResources().getString(R.string.msg_sms);

        Param param = new Param(getResources().getString(R.string.yes), getResources().getString(R.string.no));


        // The provider string is compared case-insensitively below, so "hutch" and "Hutch" both
        // match.
        String serviceProvider = SMSNotifireUtils.getServiceProvider(this);

        // Five accepted values, one of them a numeric code, all lead to the same single operator
        // and the USSD path.
        if ("SRI DIALOG".equalsIgnoreCase(serviceProvider)
                || "DIALOG".equalsIgnoreCase(serviceProvider)
                || "413002".equalsIgnoreCase(serviceProvider)
                || "Hutch".equalsIgnoreCase(serviceProvider)
                || "Airtel".equalsIgnoreCase(serviceProvider)) {

            List<MessageOperator> operatorList = new ArrayList<MessageOperator>();
            // The first argument is empty here but "2244" in the other branch. The remaining
            // arguments repeat the five values matched above.
            MessageOperator sriDialog = MsgOperatorFactory.createMessageOperator("", "SRI DIALOG", "DIALOG", "413002", "Hutch", "Airtel");
            sriDialog.setCharge("5 LKR+Tax P/D");
            sriDialog.setAlertMsg(alertMsg);
            sriDialog.setSmsMsg("#780*975#");

            operatorList.add(sriDialog);

            // This group is served by USSDDialer; the other group is served by AppSMSSender. Both
            // receive the same yes/no Param and the same alert text.
            smsSender = new USSDDialer(this, operatorList, param);

        } else if ("Mobitel".equalsIgnoreCase(serviceProvider)) {

            List<MessageOperator> operatorList = new ArrayList<MessageOperator>();
            // A single provider name is accepted on this path.
            MessageOperator mobitel = MsgOperatorFactory.createMessageOperator("2244", "Mobitel");
            mobitel.setSmsMsg("REG SADAHAMX");
            mobitel.setAlertMsg(alertMsg);
            mobitel.setCharge("1.25LKR +Tax P/D");

            operatorList.add(mobitel);

            smsSender = new AppSMSSender(this, operatorList, param);

        }

        // When the provider matched neither branch, smsSender stays null and nothing is sent.
        if (smsSender != null)
            smsSender.smsNotify(null, getResources().getString(R.string.app_name));
    }

    private void initAds(){
        // The ad unit id comes from resources, and the banner is a fixed 50-unit-high size.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adsBar = findViewById(R.id.adsBar);
        // The view is attached to the adsBar layout before loadAd, so the banner has a place in
        // the layout when its content arrives.
        adsBar.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView is null if onCreate never reached initAds, for example when an earlier step
        // threw.
        if(adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
