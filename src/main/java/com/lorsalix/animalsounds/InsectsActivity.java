/*
 * Shows twelve insects as swipeable pages, each with a downloaded picture and a name, and plays a
 * sound when a page settles or is tapped. Three parallel arrays indexed by page position (sound
 * ids, picture addresses, names) drive the pager adapter, the arrow buttons, the sound player and
 * the image save. One shared MediaPlayer is stopped and released before each new sound is created.
 * It is also released on the back key and on destroy. Saving first asks for storage write
 * permission through PermissionHelper, whose answer comes back via onRequestPermissionsResult, and
 * only then writes the shown picture as a PNG and registers it with the media store.
 */
package com.lorsalix.animalsounds;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorsalix.animalsounds.util.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps all state on the activity itself; the inner adapter is non-static so it can read the
 * arrays and the shared player field directly.
 */
public class InsectsActivity extends AppCompatActivity {
    /**
     * Replaced on each save click and kept in a field so onRequestPermissionsResult can hand the
     * system's answer to the helper that asked.
     */
    PermissionHelper permissionHelper ;
    /**
     * Sound per page, in the same order as imageUrls and insectNames; entries 2, 4 and 9
     * (Butterfly, Dragon Fly, Praying Mantis) use R.raw.mute. The tap handler in
     * InsectsPagerAdapter repeats this mapping case by case, so a change here must be made there
     * too.
     */
    int[] soundResIds = new int[]{
            R.raw.bee,
            R.raw.beetle,
            R.raw.mute,
            R.raw.cockroach,
            R.raw.mute,
            R.raw.grasshopper,
            R.raw.house_fly,
            R.raw.mosquito,
            R.raw.moth,
            R.raw.mute,
            R.raw.spider,
            R.raw.wasp
    };


    /**
     * The one player shared by page settles, page taps and the lifecycle methods; each path that
     * starts a new sound stops and releases the old one first, so at most one sound plays.
     */
    MediaPlayer mediaPlayer;
    ViewPager viewPager;
    InsectsPagerAdapter pagerAdapter;
    /**
     * Index of the page used by saveImage. The buttons step it, and saveImage reads it back from
     * the pager first, so a save after a swipe writes the page on screen.
     */
    int currentIndex = 0;
    /**
     * Picture address per page; its length sets the page count, and saveImage fetches the same
     * entry again to write it to disk.
     */
    String[] imageUrls = {"https://lh3.googleusercontent.com/JQ3U0r_x3S-RCnxC_W-MQE8cByQAdQHBzjitw5Kood6LukeOpjjgjnC8oBRvJMaJBnWqCwk8EPp9jXWSerOaLiK8zmERjkIan0uxxSm2GY0v6sK0mibUFXRHLiJIT3DcH00EDVWrJWVBt3UA6ajhEyMLr11EkWN7hbHNtqljwPMb1jjsCpAKVGLRVu4OprQggUbuLEjq20BmQ0K7R_bnuZqwdjvw-yAhd7cQBV2R5FtJeOmLdaBmaQS_SqnKKcKzZOAMuHKf9Fziv8hMkm3yseoEpeRs3whzk3NcXqquLWAeIlMPovoZ9S5nX7jj7BwbusYXH-KV4P-GW55NRrj5ETD-fbqVV1677QGYjo6YknyjhMxAbM1-FZyqmzf7lXJ0EAEyD2QW6-B0U-OVGv8nYA0pWV6qdmjWDJPB7eDjRpDq19988Mr5t3ZS-Z85Q1plL-iqaDJ9F5BPxhwCv2I642WAIfj0ExCMoXAvEj94DEwgHvlVtTZaB-b7vPGc41ReUFOH0zvhq3ZtMON_bFTiXk2vcJqze21QeRi0Lpb0xSrEGDnLSWO_w5IUeuwaRAxbhgnnoVQ3Om_o1VC0opSfFH9M1-9Sx908ivQYhc6ysEa2OxdBDwo8=w285-h332-no",
            "https://lh3.googleusercontent.com/n3B83ce19k6Ft12DUO0CHFVXSyHYVONQTbR7n3sV_zRf-Qd07pEaxN8zr8oiKn1d106piGQcMK2CciX4TqcNNpcdRz9vvbs9Q3PEjrzC4KOt3j_RXJlXNC75DFfM_R5Y5mbbDXWrh2ZS2BKolUPeoi-QmPi-R7_7_UmnxFk-P4qSIOfncEeHMtrgO_hxaQv8GfSnVIyB99Lpr8gybXzeF1fAwVuyYtLgEg3MfH3TV4xKqVGWKSZg9m9kdggpYGbVu7BYobvPo-eKB_ptrH24tNXQ6A13ewFUW87VOWo3DdqhOx6h53nS4oEtBbH1SFVRVOrXZu5WYAS_7LN-ihXUNPafuL5KRsgrWV2V-82f4w7VMsIUOmVcsySDh-znGiQWtzKTN0ZQWM8KCW4u2EvLd7TGN8ykgne8SzjaGZF-F160eszRsKJFUr0T7Q6dOB-eaPBPaLELb5Q_yvHv9E_MwLfym0jPIPESgE0PgeYMTp5gc5EtfnsIUoVciPA5uz4mUzzHiChp0RhoyGkDEr0oKJCl9twwxPs1SL6G_AQMgMs8mdBAv0ye6AwXDnNxRwNojsJqQX4PHgJvQv4bpghlGL6pO0gZOFBqGCZA36vx9FWiirAojoPk=w297-h346-no",
            "https://lh3.googleusercontent.com/e0Nv0StGLVOHQ80TF2z-mnwGX5dBtJu13qeg_PRmX5e5rhmlu-VgaUioKc6wv6JZ51YbeDDEY7z3egml335II1477T5jE1HnYYvpyurmqoWQwWK30dcEKSq7dmBw9nRJNG58ECDlbhYrXnGE4PFE9XwgtATg192Y0C_YmSZcCXmDN7SbtAhJMUy-0wvHVq7kV_5C6k_zWLnDpyN8T4RRhRNS_woSE0fZTKjlIlhYblBWYq6muOc2utShgi5TYaXh56konaDLsj7_dgDAS6wQ84EuskBYXkul9nh6SoXuNDikEdc7EdFEwXjhnJ-vG2uftYAdhbgOwpUxwNifwksCNyUVwTtHVpT8qzaxb6d8nls3Gg7QGp2GpLCWOS9l1_z7JUYqEjzkuiR2ewTBdVz41kb9QOyVNvSDG8kXehOSB5Fq7eLJHcb6ii9VUmfWKp84nzM1Sw_9qIfyc3-iZ3BNAZWUgUDxILdgShsUcSzX76CGfUqSNiAwm8IMj_q6ry4q4UxCY6uMUPkPZPi3rasGk1kG3aDIKogA7vTgOuDZqcRYtVLBI7p4jpxfAcGlYU-4OLQPMe06ysBLIQ8yY37XbwkkYq-zGpaYtOp2ZGOJ6pzlyadwIhfu=w300-h350-no",
            "https://lh3.googleusercontent.com/hDNNc7yV1yJTU0Dw0MtMIQ2_nPLGwssgCPKsNnM23AJjwJ_zz4mW9gBkHt3bmO90Klkk_27w_ioFcKB6XHjTo24NHT2ABFBq8K0HupUn4FXxoy9vKqzEf7lBg_KvvuAJYPYeX24krdW7_okvK7KJGN9aP1bcm8X3_HhYl62WGPZoQQ7jmyYv5n3F6JzVGb2IeyoVPOWM54lE7P6-p-ooIV5TrdEy8eU4AHyCfxIA2IFBdSluNyL2Ljv2GENqg2xj9mJPq-8REfxwA-QZCgacdyi9Nz-CwVrwbePANqSwk4UkMVgfBOF3fn8Xx0VISyJjgGKnAjUqKtuzpPLDxyHkgnhKY6J6chF745qgA8bevRgpWFWY6ABZ7t5L-2IpowUBQyFS8qgXuOTj2AbMmk-RagRaCW5RMj5Exvgh5vZRAoESZNUbmlTeEkKz7Z6NHZ-nk8RsbCWhveq1IXiZM6a8TahYuSKkm4Zfbl5ObLjnO86ziOwKGBq2bCNEl39fhj-x8SCdDxJWmjF3ThiRebNvsqUqWmIkgpiKlo0KhHPRH1Yg4iuU4nOIOwqkPS63TsuzBOmyDl1MUhDmhlQwW7s691GAmWbvdjvYJT-oDoXakyUTZQzkLgyT=w300-h350-no",
            "https://lh3.googleusercontent.com/cngFSbeaokKjo5hkX-j9lfhqu_6bx8KtzkukvlLOnVnlOEPuxFOVNcJdf1DewQaHGLVSmK3HUefcAzXytLkbf5kc4YqtN2LrhxQIRpR0qXH1nWkWc0b73LFHqrWGod-lP8Wm-GH7kHpY3nLdFCGUt76IMQgk7XOAjy0eh-c2BZILSvHBHXyi1nWlSpWNJ4WauYEm2ZldOfPTnH0u9PrlWsZMmxkddMFoBN4dXHKQDMlM2-g1JDkMea_LRZugVujT4t7_UcnDiMkmX08nPLEnnWjpW8uzg9nVU0qDXtFxJfyNPUztKOElmrnDrZvlce0VOn-1t36dcuQ2qFssAVVaMZQREjK7Pr5ASaEGzKmP8zCXI1tSIx6iRJcZFPtgGt4mDYIkihPyaNDEJJrT9--4QXuK55ZOZBk_1kRsE-l9-yaH1V14jtkafaolmJ9dBFNXKidKIaLe6ZhwL9axp5b7SMvzDjDFtTCWBnS4OwiiVTmea0lw_FcwE1iNaYKWcSfwQ9fT4CDMKBb9lvJN_3lgTY6v-FDQub2FzwoE2J_SuuxSAS3FC2wnMdFALcG6TmwyXQcoac27DQowQnqIMwfIJ3QZS3x9vET84TiG5SLHlEDeqQvE_W02=w284-h332-no",
            "https://lh3.googleusercontent.com/3HgE2Zs4Ol4wJVQyLhfwTkv2XXjkC8F8uzlLv4oGVcogdM8aO92LTEM52RKvxyk0VtL68L47LW_3H7o2b_yHLYhEwawYQ-g3THjiAvcAWFKFa_rxn1pAIcwkLXJXWZ0KUGGUXLpcIdyH3b4pR3BHtjdPBMjjgiI175JZ7tD3RfCYOaalbGC5t__5s-AX22wEJvu1NDhA_xLqjt6ATQODbVedvjKPzuABRs1xDUokTQCqDWj5KfEmDzJ4zYSm_Tsl_i3B4UbVwrqWfWGJ3rywjwE91fyW6dissHcGYnV7Br1cwkicPoZOxlQ3q7kOXXPG0-2gQtYYDO8cYwkQR4NU4PVRiF6qo-6ZKLzmYJgQC3N5EMte_7gAoEUQrmdk3b6amNIeZH0Trfruju5BODVfp6SprjK84uE5i3abOnYiVg5ruVUXzcThlJ0VvUsiAnu3hP8rBksp9sVmSU-l-cyBhnFD9PwwwQf2fokZPhu89k3aJ2n98ANIs3RhkVYE1OTb9fn_Rx-9J9Ht7pzt-dzzEbIW-hGMXj-kvI4wTuRVdCCcDD6WoifBzNoMNzlrgAz9q4jFILdyDk1n_x9GE-inHDdT7MIgdT0zVwpOfGyD8N-TayZoIpxq=w285-h332-no",
            "https://lh3.googleusercontent.com/Pym9lNR4dtATDLMI_U6fVvVmmTGzw_88YZ6-1xKi--XfAMb0jcmCHVpm69qguTONp1C2KS-J-C8GybTX8HbcxZyap2iywTTVt18TRgYyN5sZ0KDkt9SuzoXnGqvpghbBqSgePCnXRHqqZZhXTSNdqFBYzgouotKCC7H0Ojb_tDEuiXMoH6vUiRF-VBcOp4I3ja2jdl-m1Vomu9QhHT9y2E3fpaRSZQZf6IMmnYa4qmXu5RW46ZLznRycdzNG6qzMRrB6l9GR8Xx9o9HghvsfWOZiUnBEg2VsGbv4pu7TboGsgepv1r0Z07Li8JTXhbQ1DOdXTa-w9_uaFCMHIm_mp3Ud5LAiJCoZ6kqUqjAavh-U4QJZD4zTpIGF8-BaoOYz_HHPseW8_wVkrjKiTONyg5eEOW-rLQRU-bfFhMCPfnDnLoubsEMVJcSKMqapxJgTn6QYtkUxj6E36bWODQxXzfFYz-2U-Mvd8XAXmbrS-4YDDM6HxjJUZYTd5V0DqZ12mIJT4cbgo23eeeFfqEKuXS_2ivQU80eAbtGWwcXHjPMcoZ7tOtBPOsrAiWLdltKEOm4OsF0sGSZ04TsQhwJ4Sy0TL4X_FApBeb5w2QOekDf3OPpZmzn_=w300-h350-no",
            "https://lh3.googleusercontent.com/qV21pBU0kAZY4a_p92aQ7ITl0uvLdu6TJKCvugeHfyGetfa0hFi95aieVGNGAucfN-fMfzQjTBY5xl9yL5_-3XFOWfi4dVG7N3RwYMjiIegCtoY0DT-JAqG8BxETQf-oXYzc0W-sZoGhsScsTTnRbYBp-SM7fN8jluzlj2nSPrnhhEUh5V42tnWPiRCM5RcrpGC1_BdHiYYEEuaUVPww8B6gXfFADo4VF7db1L-tTzwOhOvoTNAGKBleKX6DKCjwYNWCTKXin44y2KVaB3q3SJd9KfEtpxp4IBmhaSCIv2-c5T9UldnvaCb2xVKoIV5qAwgibf38hi72Wjp7iyniRPG3MmFnTwiN_3FhchfY-j8l1qDD6h5A73JzQDa1s7iMveaG_IFjVdRERPbh8VKNEYm74W5iKXt3uV01yTDs4z7EqaYPIrw5mKVK4S7jlxd_r8TQl3q9djamfTNou5KRV-1CYNZlBO3ZBf0vb0mbf6xvyiBat0MyLRr0eMW9pT8KpVDAQsH9EF_OGPTOZEuFL24FXLtN5wI59Wcs-1OQbwHgWZU5IMUMxOXSH7OcJF5UFZOc8WkkGX6QxyC16p89-qaOAOgoAyG5fxSQkoInFkzkxYizOgbC=w300-h350-no",
            "https://lh3.googleusercontent.com/hsdeJboVUCq15dIpUAnRx7Z7YWzOYKBo6SbfuJjjwNVF5za0js1Z6SKykDtKwb0SNtDgoXCQN3pLgokt9BI1BevsOl10IxRbdNBk8iT4Hy9ggEckaiEsp0ciIA1Wb3uVN0BOLPgyXIb_G7fKC5ehSlT9459VGNgwNEKRYthY09Nvg0gEmNKnJJx4_docACj1uMXQCWRgx7U_cBzSS9Gp9FQUEFZfXe4wFq_GmykvysJc8oqqABRbSZjs6C41TPr1_6PBw4aUSIOVfUbIzH6wNlLRmRqPCET8S2d1xa12_jfoIQiHaY-mtbNYxuJF8FKRgn0GTvGqnUo2P_N7GOyVfWnez5heWxiAkhusmMqK1tgHMOiZg4EuXNprAxcy1D27cSpog6yYvQydUOjFhHNe3J8QfoeOrhNf3eZVWMtIAEg1CJviLFiodygt9wx6ELm2ByfbAatH1SNnzWoPTX4LSyYqo90n9suUlje9NveYK5jizuU5-9L2-u_YW2__31eGwKTDvt6lJ8yt6_uwmGi3J7Dx98CpPpFNE5QcdOEmsaeCeAjmB8RrFELXq0PKwxnb31KLAg7CiWGjCXBEO_SQyYjHN5iG0lMYTySp3IIgBPHiwHf02D8J=w284-h332-no",
            "https://lh3.googleusercontent.com/OxrWVHUmnVN1Lv_Q2fUBNRYx1xDIayR8uSDpxOorrVc7YYcX2pRaxLeD1UC0LUDSxuHLaiVQn63eCjGwFEU5TG0r6xlNJ_ZSSZMsz1w2BSV8o0mJohgJh-eNYz-2gUrlRlRL6u4DWELYXdQT1GDt6lzgBOSQIRYnUeIaTZTmBhIgZYf_jpjJJ0op5IjfEKrdCpXdaVCGfmaF1wsPpoEqVSuct7aB7f0WIcSjQ_GPIEeVRejmR-wAvidwamM7Tji8Q-Kcn1kxByMFEjdEZP4L_RfWFk4WjNuGYfGXLuw4F6uPFJQAVMgybpOqilRO4NHaIfW1t_hpa3Mn7q8Zb4LHNxvagHBMWO4c9-BwqJ_FqrA0sj9hCg_WT50fOdd0Z5wNcIGH8nFDl2HRBiFrpjqVnaH6rlEiRBMECVn4j79icKzvFoqlbP3rPCpcIQdRoiGSMsaFWLDmq5ezZ2ZrrA7PvRDscLAmM64jz6Z6Qw5hsqq4momNwRbxSSpy-sDg-Y0Ypx0rARbyhppzKAePYT12KODqXIW1_uan9WzTaJ1W6Rk9TPn-1A3BnMkt1TmxOPBZkrh-I5W2nslhuy2TgMeiYbHPuZHmyT0E2WQc535RE4vHjX_qCcW_=w300-h350-no",
            "https://lh3.googleusercontent.com/nWLD3Uqe5vapr410zVH9QDGxmzkIV9uku2yp4ed2YYm15NRqBIIVf9bGgbWfItqpVTHZkpwiOqz9lTkSQWKg4vbpCcYO4y0EtoflIm2Bbs4gPqD4Cz0wT9Dmys-6tT8nG0xOwEyCqy4KW_hiSJGm1F0ld87uHH6-OQatSn0KN5p-4RKNTf0jAwcJvMThHeDfKEI6sUdf0hQQvr6zOFGmHZp_x_5aJ_RARk7CGnXe1Vk5XqgJfqVGNKDsnHHOG91f8TZlsD5XVbGynvZWXBFbgAuB-u69aefHUbRnmkpS98-W7j4ddApi7DugTqCBc0EIMJJJZX6fmHbrJF-E48PMWiJpRKp7TirK1uNsEpiGPNQrbqUJL1vaV5TGZm10uxCtwtciYitX06D56lqP2-E5Wn2q_GJPiGa787tOcnDZ9XgAhy6g9j6Q1anI1PzeP4hP4zwEdLLSgb5zOgKbzobw6jIn_YwirYyn8gz30-eurtC36QerddOLEnC-8KhNi4ob3c3_3UV0uzA7JeN1GVDEM_RTEuOtsEarphydJmwdG-r7oB5dVzHEHAurKyJ5wlg2y-digBzV1KJrB7gSwzZGLt_kTG0OCW7FSLYb4PzB-vhXDzHhlBqT=w300-h350-no",
            "https://lh3.googleusercontent.com/jFgjTETzNELp_wq71Uyp0MV9WGR55KglE89K6gwJ6hG4XrACzYeteY0Y2MPLq5w7rzZZ6l6DDfxkB6AMyJa9l8mlUpeZQl3yoqfLXuwhftNI0k9wCXZHquRyK4NrqmIz0LKzmqWYVo2Vn_qUYtAmrhr69umnh1dRXjASoxtAxydSe3irJCEKiCAofCzkHU0e2jH7WJ4IG5DPX-QYkbn8HMOjSFlgUuDN3ylWGfv8zcwYeftJ2KYCEDRiWHX-30CthXmIZl3-lFDTSPDVN6ScXZ7Itzr0IIe7CFMA0M8cGsEcbgCsU5X3AJBQUaWRtOrJKRK3K7o82BKMu3NCBEeQCg3sDt9ZDgQVpLqhYBOEMTZA17-oHxYafZlvsU7TILcEMBgFRUVLdLAg1pxxZ4JFfCrKpFFuhOxJV3A16ikEiZtiIMAUGRXfwmg8_UJ_VaDEwH4f1LG6fQyrIYcKABcVtAqRFXlh9VCJdm2uKzW2ETzr47vPEmY-y_zj5vpZCQfuNUGEfNvKgXPUpmoZN22Ml7GLB5-S3W7Qf_TdGa6UvKP9QeYX5CbP3qKQ1AoiHb65CH7DWV8wmOq41GVu5mWZpsgwbpQvUWWmTfTVMzidpK9UJrQ0sdd0=w300-h350-no"};

    /**
     * Display name per page, also used as the saved file name, so spaces carry over, e.g. index 4
     * is saved as "Dragon Fly.png".
     */
    String[] insectNames = {"Bee", "Beetle", "Butterfly", "Cockroach", "Dragon Fly", "Grasshopper", "House Fly", "Mosquito", "Moth", "Praying Mantis", "Spider", "Wasp"};

    /**
     * Writes the current page's picture to <external storage>/Animals/<name>.png and registers it
     * with the media store. For example, currentIndex 7 gives ".../Animals/Mosquito.png". A file
     * of the same name is overwritten. Any failure, including a null bitmap or a storage error, is
     * caught and told in a toast.
     */
    public void saveImage() {
        try {
            // Read from the pager rather than trusting the field, since a swipe changes the page
            // without touching currentIndex.
            currentIndex = viewPager.getCurrentItem();
            ImageLoader imageLoader = new ImageLoader(this);
            // Fetched through a fresh ImageLoader; if it yields null, compress below throws and
            // the catch shows the failure toast.
            Bitmap image = imageLoader.getBitmap(imageUrls[currentIndex]);
            String root = Environment.getExternalStorageDirectory().toString() + "/Animals";
            // If the folder is missing it is created with any missing parents; if it still cannot
            // be made, opening the stream below throws into the catch.
            File myDir = new File(root);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            File file = new File(Environment.getExternalStorageDirectory() + "/Animals/" + insectNames[currentIndex] + ".png");
            Log.d("Path", file.toString());
            // Opening the stream for output replaces any earlier file with the same name.
            FileOutputStream output = new FileOutputStream(file);
            try {
                // PNG is lossless, so the 90 quality hint has no effect on the written file.
                image.compress(Bitmap.CompressFormat.PNG, 90, output);
            } finally {
                // Closed in finally so the file handle is freed even when compress throws.
                output.close();
            }
            // The media store row points at the written file by path (DATA) so gallery apps can
            // list it; DATE_TAKEN is the save time in milliseconds.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATA, file.toString());
            getApplicationContext().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Toast.makeText(getApplicationContext(), "Image Saved into Gallery", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Frees the player before finishing so a sound does not keep playing on the way out;
        // finish then leads on to onDestroy.
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the player if any sound was started, before the superclass tears the activity
        // down.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insects);

        // The ad view may be absent from the layout, hence the null check before loading; the
        // extras bundle asks the AdMob adapter for ads rated G at most.
        AdView mAdView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest mAdRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        if (mAdView != null) {
            mAdView.loadAd(mAdRequest);
        }
        Button save_button = findViewById(R.id.save_image);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new helper with request code 100 on each click; storing it in the field lets
                // the permission result reach this request.
                permissionHelper = new PermissionHelper(InsectsActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                // Only a grant leads to saveImage; the three other outcomes leave the screen as it
                // is.
                permissionHelper.request(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        saveImage();
                    }

                    @Override
                    public void onPermissionDenied() {
                        // do nothing
                    }

                    @Override
                    public void onIndividualPermissionGranted(String[] grantedPermissions) {
                        // do nothing
                    }

                    @Override
                    public void onPermissionDeniedBySystem() {
                        // do nothing
                    }
                });

            }
        });

        //Image Button Left
        Button imageButtonLeft = findViewById(R.id.button_left);
        imageButtonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the page actually shown, since a swipe may have moved it since the
                // last click.
                currentIndex = viewPager.getCurrentItem();

                // Stops at the first page: at index 0 the click does nothing.
                if (currentIndex > 0) {

                    currentIndex = currentIndex - 1;
                    viewPager.setCurrentItem(currentIndex);
                }
            }
        });
        //Image Button Right
        Button imageButtonRight = findViewById(R.id.button_right);
        imageButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentIndex = viewPager.getCurrentItem();
                // Bound taken from insectNames, which must match the page count; with 12 names, a
                // click at index 11 does nothing.
                if (currentIndex < insectNames.length - 1) {

                    currentIndex = currentIndex + 1;

                    viewPager.setCurrentItem(currentIndex);
                }
            }
        });
        // The button handlers above read viewPager only when clicked, which is after onCreate has
        // assigned it here.
        viewPager = findViewById(R.id.viewpager1);
        pagerAdapter = new InsectsPagerAdapter(InsectsActivity.this);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position){
            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
                // Only a settled page (no offset) changes the sound, not each step of a swipe.
                if (positionOffsetPixels != 0) {
                    return;
                }
                // A sound from an earlier page or a tap is cut off before the new one is created.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                // position is the settled page here, so soundResIds[position] is that page's
                // sound, e.g. position 7 plays R.raw.mosquito.
                mediaPlayer = MediaPlayer.create(getApplicationContext(), soundResIds[position]);
                mediaPlayer.start();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds one page per imageUrls entry from custom_insects_swipe_layout. The key object for a
     * page is its inflated root view, which must be a LinearLayout for the casts in
     * isViewFromObject and destroyItem to succeed.
     */
    public class InsectsPagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;

        public InsectsPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Page count comes from imageUrls; insectNames and soundResIds need at least as many
            // entries, or instantiateItem and onPageScrolled index past their ends.
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Keys are the page views themselves, so an identity comparison is enough.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The inflater is looked up from the context again on every call.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching because the adapter adds the view to the container itself
            // below, as PagerAdapter expects.
            View itemView = inflater.inflate(R.layout.custom_insects_swipe_layout, container, false);
            // Locate the ImageView in the page layout
            ImageView imageView = itemView.findViewById(R.id.imageview1);
            TextView textView = itemView.findViewById(R.id.textview1);
            textView.setText(insectNames[position]);
            // Tapping a page replays its sound; position is final so each listener keeps the page
            // it was made for. The cases match soundResIds entry for entry, and default is never
            // reached while the count is 12.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 0:
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(context, R.raw.bee);
                            mediaPlayer.start();
                            break;
                        case 1:
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(context, R.raw.beetle);
                            mediaPlayer.start();
                            break;
                        case 2:
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(context, R.raw.mute);
                            mediaPlayer.start();
                            break;
                        case 3:
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(context, R.raw.cockroach);
                            mediaPlayer.start();
                            break;
                        case 4:
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(context, R.raw.mute);
                            mediaPlayer.start();
                            break;
                        case 5:
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(context, R.raw.grasshopper);
                            mediaPlayer.start();
                            break;
                        case 6:
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(context, R.raw.house_fly);
                            mediaPlayer.start();
                            break;
                        case 7:
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(context, R.raw.mosquito);
                            mediaPlayer.start();
                            break;
                        case 8:
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(context, R.raw.moth);
                            mediaPlayer.start();
                            break;
                        case 9:
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(context, R.raw.mute);
                            mediaPlayer.start();
                            break;
                        case 10:
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(context, R.raw.spider);
                            mediaPlayer.start();
                            break;
                        case 11:
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(context, R.raw.wasp);
                            mediaPlayer.start();
                            break;
                        default:
                            break;
                    }
                }
            });
            // Each page uses its own ImageLoader to fetch the picture into the page's ImageView.
            ImageLoader imgLoader = new ImageLoader(InsectsActivity.this);
            imgLoader.display(imageUrls[position], imageView);

            // Adding to the container and returning the same view makes the view its own key for
            // isViewFromObject.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView from instantiateItem when the pager drops a page.
            container.removeView((LinearLayout) object);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The check covers a result arriving when no save click has yet created a helper.
        if(permissionHelper != null){
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
