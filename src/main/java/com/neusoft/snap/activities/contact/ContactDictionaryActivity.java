/*
 * Lets the user pick one entry from a list of ContactDictionaryEntity items handed in by the
 * calling screen, and returns that choice as an activity result. onCreate reads the list from the
 * starting intent and shows it through ContactDictionaryAdapter. Tapping a row puts the tapped
 * entity in the result intent under "selectData" with RESULT_OK and closes the screen. The home
 * icon and the back key both leave with RESULT_CANCELED.
 */
package com.neusoft.snap.activities.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.contact.adapter.ContactDictionaryAdapter;
import com.neusoft.snap.activities.contact.entity.ContactDictionaryEntity;

import java.util.List;

public class ContactDictionaryActivity extends NmafFragmentActivity implements View.OnClickListener{

    private String TAG = ContactDictionaryActivity.class.getName();
    
    /**
     * Holds this activity, used as the adapter's context and to route the home icon through
     * onBackPressed.
     */
    private ContactDictionaryActivity aty;
    private List<ContactDictionaryEntity> dataList;
    private ListView listview;
    private ContactDictionaryAdapter adapter;
    //head
    private ImageView imageviewGohome;
    
    /**
     * Starts as the first list element when the list is non-empty, and is replaced on each row tap
     * before being returned.
     */
    private ContactDictionaryEntity currentContactDictionaryEntity;
    /** 
     * 初始化数据等
     **/ 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        setContent();
        // The caller must put the list in the extras as a Serializable under "dataList".
        dataList = (List<ContactDictionaryEntity>) getIntent().getExtras().getSerializable("dataList");
        if(dataList!=null && dataList.size()>0){
            currentContactDictionaryEntity = dataList.get(0);
        }
        initControl();
    }
    
    /** 
     *    初始化XML
     **/ 
    protected void setContent() {
        setContentView(R.layout.contact_dictionary_layout);
        imageviewGohome = (ImageView)findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(this);
        listview = (ListView)findViewById(R.id.listview_dict);
    }
    
    //绑定数据 
    private void initControl(){
        adapter = new ContactDictionaryAdapter(aty,dataList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
                // The row position indexes dataList directly, so the adapter must show dataList in
                // the same order.
                currentContactDictionaryEntity = dataList.get(position);
                getSelectedItem();
            }
        });
    }

    /** 
     * 点击事件处理
     * @see android.view.View.OnClickListener#onClick(android.view.View) 
     **/ 
    @Override
    public void onClick(View view) {
        widgetClick(view);
    }

    /** 
     * 点击
     **/ 
    public  void widgetClick(View v)
    {
        int id = v.getId();
        if(id == R.id.imageview_gohome){
            // Goes through the overridden onBackPressed so that RESULT_CANCELED is set before the
            // activity closes.
            aty.onBackPressed();
        }
    }
    
    /** 
     * 封装返回的值
     **/ 
    private void getSelectedItem() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectData", currentContactDictionaryEntity);
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        //设置返回数据  
        setResult(RESULT_OK, mIntent);  
        //关闭Activity  
        finish();  
    }
    
    @Override
    public void onBackPressed() {
        // The result must be set before super, because super finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
