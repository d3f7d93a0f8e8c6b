/*
 * Shows a country picker: a list of countries, each with an English name, a Chinese name and a
 * dial code, plus a letter bar beside it for jumping through the list. The static countryList is
 * filled once per process, and each onCreate gives a copy of it to a CountryAdapter and wires the
 * search box, the back button, item clicks and two handlers. A touch on the letter bar goes
 * through onTouch to the GestureDetector, then to onDown or onScroll and on to jumpToLetter. That
 * method turns the finger's screen Y into an index from 0 to 26, shows that section's label in a
 * floating overlay, queues a delayed handler message and scrolls the list to the section's first
 * row. The overlay is added as its own window in onResume and removed in onPause, so those two
 * calls must stay paired.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CountryAdapter;
import cn.beldano.um2.data.CountryInfo;
import cn.beldano.um2.data.MyApp;

import java.util.ArrayList;

/**
 * Acts as its own GestureDetector listener and as the touch listener for whichever letter bar the
 * screen density selects.
 */
public class ChooseCountryActivity extends Activity implements OnGestureListener, OnTouchListener{

	public ListView countryListView;
	/**
	 * Static master list, shared by every instance of this screen for as long as the process
	 * lives; loadCountries fills it and onCreate only reads a copy of it.
	 */
	@SuppressWarnings("rawtypes")
	public static ArrayList<CountryInfo> countryList=new ArrayList<CountryInfo>();
	/**
	 * Set to the newest instance at the start of each onCreate.
	 */
	public static ChooseCountryActivity activeInstance;
	int lastIndex=0;
	GestureDetector gestureDetector;
	public CountryAdapter adapter;
	public EditText searchBox;
	View letterLayout,letterLayout2;
	/**
	 * Label that shows the current section letter while the bar is touched; it lives in a separate
	 * window, not in the content view.
	 */
	TextView overlayText;
	Handler hideHandler;
	Handler scrollHandler;
	String pendingText;
	private MyApp app;
	
	
	
	boolean isBusy;
	
	/**
	 * True only when the 120 dpi case picks letterLayout2; jumpToLetter then uses the scaled
	 * two-row formula instead of the single-column one.
	 */
	boolean isTwoRowLayout=false;
	
	/**
	 * Appends 192 entries in the written order, with the four China entries first; it never checks
	 * for duplicates, so callers must run it only while countryList is empty, as onCreate does.
	 * Dial codes are not unique keys: Canada and the United States both get 1, and the two Saint
	 * Lucia entries share 1758.
	 */
	public static void loadCountries(){
		CountryInfo ci=new CountryInfo("China", "中国", 86);
		countryList.add(ci);
		CountryInfo ci10=new CountryInfo("Macao", "中国 澳门", 853);
		countryList.add(ci10);
		CountryInfo ci9=new CountryInfo("Taiwan", "中国 台湾", 886);
		countryList.add(ci9);
		CountryInfo ci12=new CountryInfo("Hongkong", "中国 香港", 852);
		countryList.add(ci12);
		CountryInfo ci1=new CountryInfo("Albania", "阿尔巴尼亚", 355);
		countryList.add(ci1);
		CountryInfo ci2=new CountryInfo("Algeria", "阿尔及利亚", 213);
		countryList.add(ci2);
		CountryInfo ci3=new CountryInfo("Afghanistan", "阿富汗", 93);
		countryList.add(ci3);
		CountryInfo ci4=new CountryInfo("Argentina", "阿根廷", 54);
		countryList.add(ci4);
		CountryInfo ci5=new CountryInfo("United Arab Emirates", "阿拉伯联合酋长国", 971);
		countryList.add(ci5);
		CountryInfo ci6=new CountryInfo("Oman", "阿曼", 968);
		countryList.add(ci6);
		CountryInfo ci7=new CountryInfo("Azerbaijan", "阿塞拜疆", 994);
		countryList.add(ci7);
		CountryInfo ci8=new CountryInfo("Ascension", "阿森松", 247);
		countryList.add(ci8);
		CountryInfo ci11=new CountryInfo("Ireland", "爱尔兰", 353);
		countryList.add(ci11);
		CountryInfo ci13=new CountryInfo("Egypt", "埃及", 20);
		countryList.add(ci13);
		CountryInfo ci14=new CountryInfo("Ethiopia", "埃塞俄比亚", 251);
		countryList.add(ci14);
		CountryInfo ci15=new CountryInfo("Estonia", "爱沙尼亚", 372);
		countryList.add(ci15);
		CountryInfo ci16=new CountryInfo("Andorra", "安道尔共和国", 376);
		countryList.add(ci16);
		CountryInfo ci17=new CountryInfo("Angola", "安哥拉", 244);
		countryList.add(ci17);
		CountryInfo ci18=new CountryInfo("Anguilla", "安圭拉岛", 1264);
		countryList.add(ci18);
		CountryInfo ci19=new CountryInfo("Antigua and Barbuda", "安提瓜和巴布达", 1268);
		countryList.add(ci19);
		CountryInfo ci20=new CountryInfo("Australia", "澳大利亚", 61);
		countryList.add(ci20);
		CountryInfo ci21=new CountryInfo("Austria", "奥地利", 43);
		countryList.add(ci21);
		CountryInfo ci22=new CountryInfo("Barbados", "巴巴多斯", 1246);
		countryList.add(ci22);
		CountryInfo ci23=new CountryInfo("Papua New Cuinea", "巴布亚新几内亚", 675);
		countryList.add(ci23);
		CountryInfo ci24=new CountryInfo("Bahamas", "巴哈马", 1242);
		countryList.add(ci24);
		CountryInfo ci25=new CountryInfo("Pakistan", "巴基斯坦", 92);
		countryList.add(ci25);
		CountryInfo ci26=new CountryInfo("Paraguay", "巴拉圭", 595);
		countryList.add(ci26);
		CountryInfo ci27=new CountryInfo("Bahrain", "巴林", 973);
		countryList.add(ci27);
		CountryInfo ci28=new CountryInfo("Panama", "巴拿马", 507);
		countryList.add(ci28);
		CountryInfo ci29=new CountryInfo("Brazil", "巴西", 55);
		countryList.add(ci29);
		CountryInfo ci30=new CountryInfo("Belarus", "白俄罗斯", 375);
		countryList.add(ci30);
		CountryInfo ci31=new CountryInfo("Bermuda Is.", "百慕大群岛", 1441);
		countryList.add(ci31);
		CountryInfo ci32=new CountryInfo("Bulgaria", "保加利亚", 359);
		countryList.add(ci32);
		CountryInfo ci33=new CountryInfo("Benin", "贝宁", 229);
		countryList.add(ci33);
		CountryInfo ci34=new CountryInfo("Belgium", "比利时", 32);
		countryList.add(ci34);
		CountryInfo ci35=new CountryInfo("Iceland", "冰岛", 354);
		countryList.add(ci35);
		CountryInfo ci36=new CountryInfo("Botswana", "博茨瓦纳", 267);
		countryList.add(ci36);
		CountryInfo ci37=new CountryInfo("Puerto Rico", "波多黎各", 1787);
		countryList.add(ci37);
		CountryInfo ci38=new CountryInfo("Poland", "波兰", 48);
		countryList.add(ci38);
		CountryInfo ci39=new CountryInfo("Bolivia", "玻利维亚", 591);
		countryList.add(ci39);
		CountryInfo ci40=new CountryInfo("Belize", "伯利兹", 501);
		countryList.add(ci40);
		CountryInfo ci41=new CountryInfo("Burkina-faso", "布基纳法索", 226);
		countryList.add(ci41);
		CountryInfo ci42=new CountryInfo("Burundi", "布隆迪", 257);
		countryList.add(ci42);
		CountryInfo ci43=new CountryInfo("North Korea", "朝鲜", 850);
		countryList.add(ci43);
		CountryInfo ci44=new CountryInfo("Denmark", "丹麦", 45);
		countryList.add(ci44);
		CountryInfo ci45=new CountryInfo("Germany", "德国", 49);
		countryList.add(ci45);
		CountryInfo ci46=new CountryInfo("Samoa Eastern", "东萨摩亚(美)", 684);
		countryList.add(ci46);
		CountryInfo ci47=new CountryInfo("Togo", "多哥", 228);
		countryList.add(ci47);
		CountryInfo ci48=new CountryInfo("Dominica Rep.", "多米尼加共和国", 1890);
		countryList.add(ci48);
		CountryInfo ci49=new CountryInfo("Ecuador", "厄瓜多尔", 593);
		countryList.add(ci49);
		CountryInfo ci50=new CountryInfo("Russia", "俄罗斯", 7);
		countryList.add(ci50);
		CountryInfo ci51=new CountryInfo("France", "法国", 33);
		countryList.add(ci51);
		CountryInfo ci52=new CountryInfo("French Polynesia", "法属玻利尼西亚", 689);
		countryList.add(ci52);
		CountryInfo ci53=new CountryInfo("French Guiana", "法属圭亚那", 594);
		countryList.add(ci53);
		CountryInfo ci54=new CountryInfo("Fiji", "斐济", 679);
		countryList.add(ci54);
		CountryInfo ci55=new CountryInfo("Philippines", "菲律宾", 63);
		countryList.add(ci55);
		CountryInfo ci56=new CountryInfo("Finland", "芬兰", 358);
		countryList.add(ci56);
		CountryInfo ci57=new CountryInfo("Gambia", "冈比亚", 220);
		countryList.add(ci57);
		CountryInfo ci58=new CountryInfo("Congo", "刚果", 242);
		countryList.add(ci58);
		CountryInfo ci59=new CountryInfo("Grenada", "格林纳达", 1809);
		countryList.add(ci59);
		CountryInfo ci60=new CountryInfo("Georgia", "格鲁吉亚", 995);
		countryList.add(ci60);
		CountryInfo ci61=new CountryInfo("Colombia", "哥伦比亚", 57);
		countryList.add(ci61);
		CountryInfo ci62=new CountryInfo("Costa Rica", "哥斯达黎加", 506);
		countryList.add(ci62);
		CountryInfo ci63=new CountryInfo("Cuba", "古巴", 53);
		countryList.add(ci63);
		CountryInfo ci64=new CountryInfo("Guam", "关岛", 1671);
		countryList.add(ci64);
		CountryInfo ci65=new CountryInfo("Guyana", "圭亚那", 592);
		countryList.add(ci65);
		CountryInfo ci66=new CountryInfo("Haiti", "海地", 509);
		countryList.add(ci66);
		CountryInfo ci67=new CountryInfo("Kazakstan", "哈萨克斯坦", 327);
		countryList.add(ci67);
		CountryInfo ci68=new CountryInfo("Korea", "韩国", 82);
		countryList.add(ci68);
		CountryInfo ci69=new CountryInfo("Netherlands", "荷兰", 31);
		countryList.add(ci69);
		CountryInfo ci70=new CountryInfo("Netheriands Antilles", "荷属安的列斯", 599);
		countryList.add(ci70);
		CountryInfo ci71=new CountryInfo("Honduras", "洪都拉斯", 504);
		countryList.add(ci71);
		CountryInfo ci72=new CountryInfo("Djibouti", "吉布提", 253);
		countryList.add(ci72);
		CountryInfo ci73=new CountryInfo("Kyrgyzstan", "吉尔吉斯坦", 331);
		countryList.add(ci73);
		CountryInfo ci74=new CountryInfo("Guinea", "几内亚", 224);
		countryList.add(ci74);
		CountryInfo ci75=new CountryInfo("Ghana", "加纳", 233);
		countryList.add(ci75);
		CountryInfo ci76=new CountryInfo("Canada", "加拿大", 1);
		countryList.add(ci76);
		CountryInfo ci77=new CountryInfo("Gabon", "加蓬", 241);
		countryList.add(ci77);
		CountryInfo ci78=new CountryInfo("Kampuchea (Cambodia )", "柬埔寨", 855);
		countryList.add(ci78);
		CountryInfo ci79=new CountryInfo("Czech Republic", "捷克", 420);
		countryList.add(ci79);
		CountryInfo ci80=new CountryInfo("Zimbabwe", "津巴布韦", 263);
		countryList.add(ci80);
		CountryInfo ci81=new CountryInfo("Cameroon", "喀麦隆", 237);
		countryList.add(ci81);
		CountryInfo ci82=new CountryInfo("Qatar", "卡塔尔", 974);
		countryList.add(ci82);
		CountryInfo ci83=new CountryInfo("Cayman Is.", "开曼群岛", 1345);
		countryList.add(ci83);
		CountryInfo ci84=new CountryInfo("Ivory Coast", "科特迪瓦", 225);
		countryList.add(ci84);
		CountryInfo ci85=new CountryInfo("Kuwait", "科威特", 965);
		countryList.add(ci85);
		CountryInfo ci86=new CountryInfo("Kenya", "肯尼亚", 254);
		countryList.add(ci86);
		CountryInfo ci87=new CountryInfo("Cook Is.", "库克群岛", 682);
		countryList.add(ci87);
		CountryInfo ci88=new CountryInfo("Latvia", "拉脱维亚", 371);
		countryList.add(ci88);
		CountryInfo ci89=new CountryInfo("Lesotho", "莱索托", 266);
		countryList.add(ci89);
		CountryInfo ci90=new CountryInfo("Laos", "老挝", 856);
		countryList.add(ci90);
		CountryInfo ci91=new CountryInfo("Lebanon", "黎巴嫩", 961);
		countryList.add(ci91);
		CountryInfo ci92=new CountryInfo("Liberia", "利比里亚", 231);
		countryList.add(ci92);
		CountryInfo ci93=new CountryInfo("Libya", "利比亚", 218);
		countryList.add(ci93);
		CountryInfo ci94=new CountryInfo("Lithuania", "立陶宛", 370);
		countryList.add(ci94);
		CountryInfo ci95=new CountryInfo("Liechtenstein", "列支敦士登", 423);
		countryList.add(ci95);
		CountryInfo ci96=new CountryInfo("Reunion", "留尼旺", 262);
		countryList.add(ci96);
		CountryInfo ci97=new CountryInfo("Luxembourg", "卢森堡", 352);
		countryList.add(ci97);
		CountryInfo ci98=new CountryInfo("Romania", "罗马尼亚", 40);
		countryList.add(ci98);
		CountryInfo ci99=new CountryInfo("Madagascar", "马达加斯加", 261);
		countryList.add(ci99);
		CountryInfo ci100=new CountryInfo("Maldives", "马尔代夫", 960);
		countryList.add(ci100);
		CountryInfo ci101=new CountryInfo("Malta", "马耳他", 356);
		countryList.add(ci101);
		CountryInfo ci102=new CountryInfo("Malawi", "马拉维", 265);
		countryList.add(ci102);
		CountryInfo ci103=new CountryInfo("Malaysia", "马来西亚", 60);
		countryList.add(ci103);
		CountryInfo ci104=new CountryInfo("Mali", "马里", 223);
		countryList.add(ci104);
		CountryInfo ci105=new CountryInfo("Mariana Is", "马里亚那群岛", 1670);
		countryList.add(ci105);
		CountryInfo ci106=new CountryInfo("Martinique", "马提尼克", 596);
		countryList.add(ci106);
		CountryInfo ci107=new CountryInfo("Mauritius", "毛里求斯", 230);
		countryList.add(ci107);
		CountryInfo ci108=new CountryInfo("United States of America", "美国", 1);
		countryList.add(ci108);
		CountryInfo ci109=new CountryInfo("Mongolia", "蒙古", 976);
		countryList.add(ci109);
		CountryInfo ci110=new CountryInfo("Bangladesh", "孟加拉国", 880);
		countryList.add(ci110);
		CountryInfo ci111=new CountryInfo("Montserrat Is", "蒙特塞拉特岛", 1664);
		countryList.add(ci111);
		CountryInfo ci112=new CountryInfo("Peru", "秘鲁", 51);
		countryList.add(ci112);
		CountryInfo ci113=new CountryInfo("Burma", "缅甸", 95);
		countryList.add(ci113);
		CountryInfo ci114=new CountryInfo("Moldova, Republic of", "摩尔多瓦", 373);
		countryList.add(ci114);
		CountryInfo ci115=new CountryInfo("Morocco", "摩洛哥", 212);
		countryList.add(ci115);
		CountryInfo ci116=new CountryInfo("Monaco", "摩纳哥", 377);
		countryList.add(ci116);
		CountryInfo ci117=new CountryInfo("Mozambique", "莫桑比克", 258);
		countryList.add(ci117);
		CountryInfo ci118=new CountryInfo("Mexico", "墨西哥", 52);
		countryList.add(ci118);
		CountryInfo ci119=new CountryInfo("Namibia", "纳米比亚", 264);
		countryList.add(ci119);
		CountryInfo ci120=new CountryInfo("South Africa", "南非", 27);
		countryList.add(ci120);
		CountryInfo ci121=new CountryInfo("Yugoslavia", "南斯拉夫", 381);
		countryList.add(ci121);
		CountryInfo ci122=new CountryInfo("Nauru", "瑙鲁", 674);
		countryList.add(ci122);
		CountryInfo ci123=new CountryInfo("Nicaragua", "尼加拉瓜", 505);
		countryList.add(ci123);
		CountryInfo ci124=new CountryInfo("Nepal", "尼泊尔", 977);
		countryList.add(ci124);
		CountryInfo ci125=new CountryInfo("Niger", "尼日尔", 227);
		countryList.add(ci125);
		CountryInfo ci126=new CountryInfo("Nigeria", "尼日利亚", 234);
		countryList.add(ci126);
		CountryInfo ci127=new CountryInfo("Norway", "挪威", 47);
		countryList.add(ci127);
		CountryInfo ci128=new CountryInfo("Portugal", "葡萄牙", 351);
		countryList.add(ci128);
		CountryInfo ci129=new CountryInfo("Japan", "日本", 81);
		countryList.add(ci129);
		CountryInfo ci130=new CountryInfo("Sweden", "瑞典", 46);
		countryList.add(ci130);
		CountryInfo ci131=new CountryInfo("Switzerland", "瑞士", 41);
		countryList.add(ci131);
		CountryInfo ci132=new CountryInfo("EI Salvador", "萨尔瓦多", 503);
		countryList.add(ci132);
		CountryInfo ci133=new CountryInfo("Sierra Leone", "塞拉利昂", 232);
		countryList.add(ci133);
		CountryInfo ci134=new CountryInfo("Senegal", "塞内加尔", 221);
		countryList.add(ci134);
		CountryInfo ci135=new CountryInfo("Cyprus", "塞浦路斯", 357);
		countryList.add(ci135);
		CountryInfo ci136=new CountryInfo("Seychelles", "塞舌尔", 248);
		countryList.add(ci136);
		CountryInfo ci137=new CountryInfo("Saudi Arabia", "沙特阿拉伯", 966);
		countryList.add(ci137);
		CountryInfo ci138=new CountryInfo("Sao Tome and Principe", "圣多美和普林西比", 239);
		countryList.add(ci138);
		CountryInfo ci139=new CountryInfo("Saint Lueia", "圣卢西亚", 1758);
		countryList.add(ci139);
		CountryInfo ci140=new CountryInfo("St.Lucia", "圣卢西亚", 1758);
		countryList.add(ci140);
		CountryInfo ci141=new CountryInfo("San Marino", "圣马力诺", 378);
		countryList.add(ci141);
		CountryInfo ci142=new CountryInfo("St.Vincent", "圣文森特", 1784);
		countryList.add(ci142);
		CountryInfo ci143=new CountryInfo("Saint Vincent", "圣文森特岛", 1784);
		countryList.add(ci143);
		CountryInfo ci144=new CountryInfo("Sri Lanka", "斯里兰卡", 94);
		countryList.add(ci144);
		CountryInfo ci145=new CountryInfo("Slovakia", "斯洛伐克", 421);
		countryList.add(ci145);
		CountryInfo ci146=new CountryInfo("Slovenia", "斯洛文尼亚", 386);
		countryList.add(ci146);
		CountryInfo ci147=new CountryInfo("Swaziland", "斯威士兰", 268);
		countryList.add(ci147);
		CountryInfo ci148=new CountryInfo("Sudan", "苏丹", 249);
		countryList.add(ci148);
		CountryInfo ci149=new CountryInfo("Suriname", "苏里南", 597);
		countryList.add(ci149);
		CountryInfo ci150=new CountryInfo("Solomon Is", "所罗门群岛", 677);
		countryList.add(ci150);
		CountryInfo ci151=new CountryInfo("Somali", "索马里", 252);
		countryList.add(ci151);
		CountryInfo ci152=new CountryInfo("Tajikstan", "塔吉克斯坦", 992);
		countryList.add(ci152);
		CountryInfo ci153=new CountryInfo("Thailand", "泰国", 66);
		countryList.add(ci153);
		CountryInfo ci154=new CountryInfo("Tanzania", "坦桑尼亚", 255);
		countryList.add(ci154);
		CountryInfo ci155=new CountryInfo("Tonga", "汤加", 676);
		countryList.add(ci155);
		CountryInfo ci156=new CountryInfo("Trinidad and Tobago", "特立尼达和多巴哥", 1809);
		countryList.add(ci156);
		CountryInfo ci157=new CountryInfo("Turkey", "土耳其", 90);
		countryList.add(ci157);
		CountryInfo ci158=new CountryInfo("Turkmenistan", "土库曼斯坦", 993);
		countryList.add(ci158);
		CountryInfo ci159=new CountryInfo("Tunisia", "突尼斯", 216);
		countryList.add(ci159);
		CountryInfo ci160=new CountryInfo("Guatemala", "危地马拉", 502);
		countryList.add(ci160);
		CountryInfo ci161=new CountryInfo("Venezuela", "委内瑞拉", 58);
		countryList.add(ci161);
		CountryInfo ci162=new CountryInfo("Brunei", "文莱", 673);
		countryList.add(ci162);
		CountryInfo ci163=new CountryInfo("Uganda", "乌干达", 256);
		countryList.add(ci163);
		CountryInfo ci164=new CountryInfo("Ukraine", "乌克兰", 380);
		countryList.add(ci164);
		CountryInfo ci165=new CountryInfo("Uruguay", "乌拉圭", 598);
		countryList.add(ci165);
		CountryInfo ci166=new CountryInfo("Uzbekistan", "乌兹别克斯坦", 233);
		countryList.add(ci166);
		CountryInfo ci167=new CountryInfo("Spain", "西班牙", 34);
		countryList.add(ci167);
		CountryInfo ci168=new CountryInfo("Greece", "希腊", 30);
		countryList.add(ci168);
		CountryInfo ci169=new CountryInfo("Samoa Western", "西萨摩亚", 685);
		countryList.add(ci169);
		CountryInfo ci170=new CountryInfo("Singapore", "新加坡", 65);
		countryList.add(ci170);
		CountryInfo ci171=new CountryInfo("New Zealand", "新西兰", 64);
		countryList.add(ci171);
		CountryInfo ci172=new CountryInfo("Hungary", "匈牙利", 36);
		countryList.add(ci172);
		CountryInfo ci173=new CountryInfo("Syria", "叙利亚", 963);
		countryList.add(ci173);
		CountryInfo ci174=new CountryInfo("Jamaica", "牙买加", 1876);
		countryList.add(ci174);
		CountryInfo ci175=new CountryInfo("Armenia", "亚美尼亚", 374);
		countryList.add(ci175);
		CountryInfo ci176=new CountryInfo("Yemen", "也门", 967);
		countryList.add(ci176);
		CountryInfo ci177=new CountryInfo("Italy", "意大利", 39);
		countryList.add(ci177);
		CountryInfo ci178=new CountryInfo("Iraq", "伊拉克", 964);
		countryList.add(ci178);
		CountryInfo ci179=new CountryInfo("Iran", "伊朗", 98);
		countryList.add(ci179);
		CountryInfo ci180=new CountryInfo("Israel", "以色列", 972);
		countryList.add(ci180);
		CountryInfo ci181=new CountryInfo("India", "印度", 91);
		countryList.add(ci181);
		CountryInfo ci182=new CountryInfo("Indonesia", "印度尼西亚", 62);
		countryList.add(ci182);
		CountryInfo ci183=new CountryInfo("United Kiongdom", "英国", 44);
		countryList.add(ci183);
		CountryInfo ci184=new CountryInfo("Jordan", "约旦", 962);
		countryList.add(ci184);
		CountryInfo ci185=new CountryInfo("Vietnam", "越南", 84);
		countryList.add(ci185);
		CountryInfo ci186=new CountryInfo("Zambia", "赞比亚", 260);
		countryList.add(ci186);
		CountryInfo ci187=new CountryInfo("Chad", "乍得", 235);
		countryList.add(ci187);
		CountryInfo ci188=new CountryInfo("Zaire", "扎伊尔", 243);
		countryList.add(ci188);
		CountryInfo ci189=new CountryInfo("Gibraltar", "直布罗陀", 350);
		countryList.add(ci189);
		CountryInfo ci190=new CountryInfo("Chile", "智利", 56);
		countryList.add(ci190);
		CountryInfo ci191=new CountryInfo("Central African Republic", "中非共和国", 236);
		countryList.add(ci191);
	}
	
	@Override
	public void onBackPressed() {
		// Hides the soft keyboard, when a view holds focus, before the default back handling
		// closes the screen.
		InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus returns null when no view in the window has focus, and the window token
		// is only read when there is one.
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		super.onBackPressed();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stored before any other setup, so the static reference points at this instance even
		// while the rest of onCreate runs.
		ChooseCountryActivity.activeInstance=this;
		// The application object must be a MyApp, or the cast throws ClassCastException; app is
		// later read for analyticsMode in onPause and onResume.
		app = (MyApp) this.getApplication();
		
		// Android requires window features to be requested before content is set, so this call has
		// to stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.choosecountry);
		
		// Because countryList is static, it survives when this screen is recreated in the same
		// process; without this check, each new onCreate would append the 192 entries again.
		if(countryList.isEmpty())
		{
			loadCountries();
			
		}
		// Inflated with no parent because it is never placed in the layout; onResume attaches it
		// directly to the WindowManager with its own LayoutParams.
		overlayText = (TextView)getLayoutInflater().inflate(R.layout.overlay, null);
		// The ArrayList copy constructor gives the adapter its own list object, so anything the
		// adapter does to that list leaves the static countryList unchanged.
		adapter = new CountryAdapter(this, new ArrayList(ChooseCountryActivity.countryList));
		
		searchBox = (EditText)this.findViewById(R.id.searchBox_chooseCountry);
		// Both handlers receive this activity; jumpToLetter uses hideHandler with message what=0.
		hideHandler = new ChooseCountryHideHandler(this);
		scrollHandler = new ChooseCountryRefreshHandler(this);
		((ImageButton)this.findViewById(R.id.back_chooseCountry)).setOnClickListener(new ChooseCountryBackListener(this));
		letterLayout = (LinearLayout)this.findViewById(R.id.letterLL_chooseCountry);
		letterLayout2 = (LinearLayout)this.findViewById(R.id.letterLL2_chooseCountry);
		// Uses this activity as the OnGestureListener, so onDown, onScroll and the other gesture
		// callbacks below receive the detected gestures.
		gestureDetector = new GestureDetector(this);
		countryListView = (ListView)this.findViewById(R.id.countrysList_chooseCountry);
		adapter.setNotifyOnChange(true);
		countryListView.setAdapter(adapter);
		countryListView.setOnItemClickListener(new ChooseCountryItemClickListener(this));
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 240 and 160 dpi use the single-column bar and 120 dpi uses letterLayout2. Any other
		// density, such as 320 or 480, matches no case: neither bar gets a touch listener,
		// isTwoRowLayout stays false and both bars keep the visibility set in the layout file.
		switch(dm.densityDpi)
		{
		 case 240: //hdpi
		 case 160:
			 isTwoRowLayout=false;
			 letterLayout.setVisibility(View.VISIBLE);
			 letterLayout2.setVisibility(View.GONE);
			 // onTouch returns false from a down event because onDown returns false, so making the
			 // bar long-clickable lets its own touch handling claim the gesture; later move events
			 // then keep reaching this listener and onScroll.
			 letterLayout.setOnTouchListener(this);
			 letterLayout.setLongClickable(true);
			 break;
		 case 120:
			 isTwoRowLayout=true;
			 letterLayout.setVisibility(View.GONE);
			 letterLayout2.setVisibility(View.VISIBLE);
			 letterLayout2.setOnTouchListener(this);
			 letterLayout2.setLongClickable(true);
			 break;
		}		
		// The watcher is added after the adapter and the list view are set up.
		searchBox.addTextChangedListener(new ChooseCountrySearchWatcher(this));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Jumps on the first contact, so a single tap on the bar scrolls the list without any drag.
	 */
	public boolean onDown(MotionEvent e) {
		jumpToLetter(e);
		return false;
	}

	// Maps the touch position on the letter bar to one of 27 sections and scrolls the list there
	private void jumpToLetter(MotionEvent e){
		Rect frame = new Rect();
	    // With the title bar removed in onCreate, the top of the visible display frame is the
	    // height of the status bar above the window's content.
	    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	    int statusBarHeight = frame.top; 
	    int startTop;
	    
	    // fl.getTop() is the frame's offset inside its parent and is subtracted as part of the
	    // distance from the screen top to the bar.
	    FrameLayout fl=(FrameLayout)findViewById(R.id.frameLayout_chooseCountry);
	    int relativeY;
	    
	    if(isTwoRowLayout){
	    	// The constant 40 is unscaled here. Example: rawY 300, fl top 30 and status bar 19
	    	// give 211 px; 211 times 0.67 is 141.37; a bar height of 400 gives 400 times 0.55
	    	// divided by 27, about 8.15 px per slot; 141.37 divided by 8.15 is about 17.35,
	    	// truncated to 17.
	    	relativeY = (int)(((e.getRawY()-fl.getTop()-statusBarHeight-40)*0.67)/((letterLayout2.getHeight()*0.55)/27));
	    	Log.v("mylog", ((e.getRawY()-fl.getTop()-statusBarHeight-40)*0.67)+"     "+fl.getTop()+"      "+(letterLayout2.getHeight()*0.67)+"    "+(letterLayout2.getHeight()*0.67)/27+"  "+relativeY);
	    }
	    else{
	    	// The 40 is multiplied by scaledDensity. Example: rawY 500, fl top 50, status bar 25
	    	// and scaledDensity 1.5 give 500 minus 50, 25 and 60, which is 365; a bar height of
	    	// 540 gives 20 px per slot; 365 divided by 20 is 18.25, truncated to 18, so section 19
	    	// is chosen.
	    	relativeY = (int)((e.getRawY()-fl.getTop()-statusBarHeight-40*getResources().getDisplayMetrics().scaledDensity)/(letterLayout.getHeight()/27.0F));
	    	Log.v("mylog", e.getRawY()+"     "+fl.getTop()+"      "+statusBarHeight+"    "+letterLayout.getHeight()+"  "+relativeY);
	    }
	    // Dragging past either end of the bar gives an index outside 0 to 26; clamping pins it to
	    // the first or last slot and keeps sectionLabels[relativeY] inside the array, which must
	    // hold at least 27 labels.
	    if(relativeY>26)
	    	relativeY=26;
	    if(relativeY<0)
	    	relativeY=0;
	    // Clearing the pending what=0 message before queueing a new one leaves only one such
	    // message, due 500 ms after the latest jump, however fast the finger moves.
	    hideHandler.removeMessages(0);
		overlayText.setText(ChooseCountryActivity.this.adapter.sectionLabels[relativeY]);
		// The overlay window was added in onResume, so this only changes the visibility of a view
		// that is already attached.
		overlayText.setVisibility(View.VISIBLE);
		hideHandler.sendEmptyMessageDelayed(0, 500);
		// Bar index i selects adapter section i + 1, so getPositionForSection must
		// accept section numbers from 1 to 27. Each jump puts that position at the very top of the
		// list, offset 0.
		switch(relativeY)
		{
		case 0:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(1);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 1:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(2);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 2:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(3);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 3:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(4);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 4:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(5);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 5:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(6);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 6:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(7);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 7:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(8);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 8:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(9);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 9:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(10);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 10:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(11);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 11:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(12);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 12:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(13);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 13:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(14);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 14:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(15);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 15:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(16);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 16:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(17);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 17:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(18);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 18:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(19);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 19:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(20);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 20:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(21);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 21:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(22);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 22:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(23);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 23:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(24);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 24:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(25);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		case 25:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(26);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		// The last bar slot asks for section 27, the highest section number this method ever
		// passes to the adapter.
		case 26:
			startTop = ChooseCountryActivity.this.adapter.getPositionForSection(27);
			ChooseCountryActivity.this.countryListView.setSelectionFromTop(startTop, 0);
			break;
		}
	}

	
	/**
	 * A fling adds no jump of its own; the list stays where the last onScroll left it.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		return false;
	}

	/**
	 * Because the bar is long-clickable, a held touch can reach this callback, and nothing changes
	 * here.
	 */
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs only when analyticsMode is 0; it is paired with the call under the same test in
		// onResume.
		if(app.analyticsMode==0){
			com.c.a.a_2.a(this);
		}
		// Removes the overlay window that onResume added. Each pause removes it and each resume
		// adds it again, so the view is never attached twice.
		this.getWindowManager().removeView(overlayText);
	}

	@Override
	protected void onResume() {
		Log.v("mylog", "choosecountry onResume");
		// Set on every resume, before super.onResume, so the static field tracks the screen that
		// is currently in front.
		MyApp.currentActivity=this;
		super.onResume();
		if(app.analyticsMode==0){
			com.c.a.a_2.b(this);
		}
		// FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and key focus pass to the activity
		// underneath, so the overlay never blocks the letter bar or the search box; WRAP_CONTENT
		// sizes the window to the label text.
		this.getWindowManager().addView(overlayText, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT));
	}

	/**
	 * e2 is the latest move event and e1 the original down, so the section follows the finger's
	 * current position; the scroll distances are ignored.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		jumpToLetter(e2);
		return false;
	}
	
	/**
	 * No action on a press that has not moved yet; onDown has already jumped.
	 */
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * A tap needs nothing more here because onDown has already scrolled the list.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onTouch(View v, MotionEvent event) {
	    // Returns whatever the detector reports, which for a down event comes from onDown's false;
	    // the long-clickable bar keeps the gesture stream coming.
	    return gestureDetector.onTouchEvent(event);
	}
	
}
