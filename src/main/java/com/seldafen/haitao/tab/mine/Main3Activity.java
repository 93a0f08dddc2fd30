/*
 * A test screen that builds a list of N labelled items and prints the whole list each time a
 * button is pressed. Each press starts the list at a point 3 items later than the previous press
 * and wraps around the end. The starting point lives in SharedPrefsUtil under KEY, as one int that
 * packs the item count into its upper bits and the index into the low 8 bits. save writes that int
 * and getFirstIndex reads it back. A stored value of 0, or a count that has changed, restarts at
 * index 0.
 */
package com.seldafen.haitao.tab.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.seldafen.haitao.R;
import com.seldafen.haitao.util.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class Main3Activity extends AppCompatActivity {

    /**
     * Used both as the preference key and as the log tag.
     */
    private static final String KEY = "--MainActivity4";
    private static final int INDEX_MASK = 0xff;
    private static final int INDEX_BITS = 8;
    private static final int MOVE_COUNT = 3;

    private List<String> data = new ArrayList<>();

    private EditText etCount;
    private TextView tvLog;
    private ScrollView svLog;

    private void createData(){
        // The list is cleared before the input is checked, so rejected input leaves no data and
        // the Next button does nothing.
        data.clear();
        String editContent = etCount.getText().toString();
        if (TextUtils.isEmpty(editContent)){
            toast("请输入数据数量");
            return;
        }
        // isDigitsOnly rejects signs and other characters. parseInt can still fail on a digit
        // string too long for an int, and the catch handles that.
        if (!TextUtils.isDigitsOnly(editContent)){
            toast("请输入正确的数字");
            return;
        }
        int count;
        try {
            count = Integer.parseInt(editContent);
        } catch (NumberFormatException e) {
            toast("请输入正确的数字");
            return;
        }
        // An input of 0 passes the checks and leaves the list empty.
        for (int i = 1; i <= count; i++) {
            data.add("数据" + i);
        }
        toast("生成" + count + "个数据");
    }

    private void toast(String content){
        Toast.makeText(this,content,Toast.LENGTH_LONG).show();
    }

    /**
     * Returns this round's start index and stores it. A stored 0 means no state. A changed count
     * resets to 0. Otherwise the index moves by 3 and wraps, e.g. count 5, old 3 gives 6 % 5 = 1.
     */
    public int getFirstIndex(int count){
        int store = SharedPrefsUtil.getValue(KEY,0);
        // A saved count of 1 with index 0 is stored as 256, so 0 only occurs when nothing has been
        // saved.
        if (store == 0){
            save(count,0);
            return 0;
        }else {
            // The right shift drops the 8 index bits, leaving the count that was saved.
            int oldCount = store >> INDEX_BITS;
            if (oldCount != count){
                save(count,0);
                return 0;
            }else {
                int oldIndex = store & INDEX_MASK;
                int index = (oldIndex + MOVE_COUNT) % oldCount;
                save(count,index);
                return index;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        etCount = findViewById(R.id.et);
        tvLog = findViewById(R.id.tv);
        svLog = findViewById(R.id.sv);

        findViewById(R.id.btnCreateData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createData();
            }
        });

        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null || data.isEmpty()){
                    return;
                }
                int index = getFirstIndex(data.size());
                Log.e(KEY,"index = " + index);
                tvLog.append("----------------\n");
                int count = data.size();
                // Prints every item once, starting at index and wrapping. With 5 items and index 3
                // the order is 数据4, 数据5, 数据1, 数据2, 数据3.
                for (int i = 0; i < data.size() ; i++) {
                    if (index >= count){
                        index = 0;
                    }
                    tvLog.append(data.get(index) + "\n");
                    index++;
                }
                svLog.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * 将当前数据总数+索引值保存在一个int之中
     * int 是32位 前24位放 数据总数 后8位放索引值
     *     0001 1111 0001 1001 0100 0010 1001 1010
     * & 0000 0000 0000 0000 0000 0000 1111 1111
     * = 0000 0000 0000 0000 0000 0000 1001 1010
     * 查询最大可放8位二进制 十进制为 256 下标0-255 数据不应该这么多
     * 查询索引值 只要 & 0xff 即可 位运算加速度更快
     * 查询最大可放24位二进制 十进制为 16777216 下标0-16777215
     * 查询数据数量 只要 右移8位即可
     */
    public void save(int count,int index){
        // The index must stay below 256 for the & 0xff in getFirstIndex to read it back. Because
        // the index is always less than the count, this holds while the count is at most 256.
        SharedPrefsUtil.putValue(KEY,(count << INDEX_BITS) | index);
    }

}
