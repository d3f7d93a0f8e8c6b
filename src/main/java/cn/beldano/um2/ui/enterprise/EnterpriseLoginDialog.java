/*
 * Drives the enterprise login dialog. It registers itself with the app's enterprise bus and
 * requests the enterprise list each time it is shown. The bus replies through onEnterpriseResult
 * and onEnterpriseLogin; both only update state and post numbered messages to LoginHandler, which
 * does all UI work. The enterprises list and currentOrgId are shared with the handler and the
 * click listeners. Successful logins are written to the local enterprise table, and the auto-login
 * box decides whether the password is kept.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.LinearLayout;

import cn.beldano.um2.R;
import cn.beldano.um2.callback.EnterpriseLoginListener;
import cn.beldano.um2.callback.GetEnterpriseListener;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;
import cn.beldano.um2.data.enterprise.EnterpriseSimpleBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public final class EnterpriseLoginDialog
        extends
        BaseDialog implements
        EnterpriseLoginListener,
        GetEnterpriseListener
{

	MyApp app;
	ProgressDialog progressDialog;
	/**
	 * Fetched enterprises in arrival order. LoginHandler selects element 0, and the chooser
	 * indexes into this list.
	 */
	List enterprises;
	int accountId;
	String localPhone;
	/**
	 * Org id of the selected enterprise; -1 means none is selected.
	 */
	int currentOrgId;

	DialogInterface.OnDismissListener dismissListener;

	final Handler handler;
	FinalDb db;
	String simpleName;
	int retryCount;
	/**
	 * 对话框根部元素
	 */
	public LinearLayout dialogRoot;

	/**
	 * 所有视图元素
	 */
	public EnterpriseLoginViewHolder views;

	public EnterpriseLoginDialog(Context context)
	{
		super(context);
		app = MyApp.instance;
		accountId = ContactRegistry.getInstance().getCurrentContact().getIndex();
		localPhone = ContactRegistry.getInstance().getCurrentContact().getLabel();
		currentOrgId = -1;
		retryCount = 0;
		dismissListener = new LoginDialogDismissListener(this);
		handler = new LoginHandler(this);
		simpleName = getClass().getSimpleName();
		db = EnterpriseDB.getDB(context);
		// Registering here lets callbacks arrive before the dialog is shown; the show listener
		// registers again under the same key.
		register();

		Dialog dialog = new Dialog(this.context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_enterpriselogin1);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		this.dialog = dialog;

		this.dialog.setCanceledOnTouchOutside(true);
		dialogRoot = (LinearLayout) this.dialog.findViewById(R.id.dialog_main);
		dialogRoot.setOnTouchListener(new HideKeyboardTouchListener(this,
				context));
		dialogRoot.setOnClickListener(new HideKeyboardClickListener(this,
				context));
		enterprises = new ArrayList();
		app = MyApp.instance;
		views = new EnterpriseLoginViewHolder(this, dialogRoot);
		views.enterpriseId.setOnClickListener(new EnterpriseListClickListener(
				this));
		views.loginButton.setOnClickListener(new LoginButtonClickListener(this));
		views.newEnterpriseButton
				.setOnClickListener(new ConfigEnterpriseClickListener(this));
		// Dismissing the dialog unregisters it, and each show registers again and starts a new
		// fetch.
		this.dialog.setOnDismissListener(new UnregisterOnDismissListener(this));
		this.dialog.setOnShowListener(new RegisterOnShowListener(this));
		retryCount = 0;
	}

	final void showProgress()
	{
		// A fresh progress dialog is made on every call, so dismissProgress only closes the latest
		// one.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("获取企业列表...");
		progressDialog.setOnDismissListener(dismissListener);
		// Cleared before the request, so this fetch's results rebuild the list from empty.
		enterprises.clear();
		app.enterpriseBus.getEnterprise.requestMyEnterprise();
		// Arms a 15 second fetch timeout as message 4. The first list result (message 1) removes
		// it; otherwise LoginHandler shows a retry prompt.
		handler.sendEmptyMessageDelayed(4, 15000L);
		handler.obtainMessage(0).sendToTarget();
	}

	@Override
	public final void onEnterpriseLogin(int ret, int orgId,
			EnterpriseInfoBean enterpriseInfoBean)
	{
		Logger.infoWithContext(context, (new StringBuilder()).append("onLoginResponse:type:")
				.append(ret).append(",result:").append(orgId).toString());
		// Only type 3 is handled. orgId acts as the result code here, and 0 means success.
		if (ret == 3)
			if (orgId == 0)
			{
				if (enterpriseInfoBean != null)
				{
					Logger.infoWithContext(context, enterpriseInfoBean.toString());
					FinalDb db = EnterpriseDB.getDB(context);
					List fromDb = db.findAllByWhere(EnterpriseInfoBean.class,
							(new StringBuilder()).append("orgId=")
									.append(enterpriseInfoBean.getOrgId())
									.toString());
					Logger.infoWithContext(context, (new StringBuilder())
							.append("本地数据长度:").append(fromDb.size())
							.toString());
					boolean autoLogin = views.autoLoginBox.isChecked();
					String pwd = views.enterprisePwd.getText().toString();
					Logger.infoWithContext(context,
							(new StringBuilder()).append("是否记住密码:")
									.append(autoLogin).toString());
					// With a typed password, the bean keeps it only when auto-login is ticked and
					// is cleared otherwise; with no typed password, the bean keeps the value it
					// arrived with.
					if (StringUtils.isNotEmpty(pwd))
					{
						if (autoLogin)
							enterpriseInfoBean.setPwd(pwd);
						else
							enterpriseInfoBean.setPwd("");
					} else
					{
						Logger.infoWithContext(context,
								"--登录完成得到密码为空,无法进行记住密码操作");
					}
					if (fromDb.size() > 0) // 本地已经有该企业数据，更新
					{
						EnterpriseInfoBean dbBean = (EnterpriseInfoBean) fromDb
								.get(0); // 数据库存储的企业
						// True when the incoming data is newer, for example stored version 2 and
						// incoming 3.
						boolean version = false;
						if (dbBean.getVersion() < enterpriseInfoBean
								.getVersion())
							version = true;
						// pwdChange ends false only when the stored password is empty, auto-login
						// is off and the incoming password differs from it. A non-empty stored
						// password with auto-login off leaves it true.
						boolean pwdChange = true;
						if (dbBean.getPwd() != null)
						{
							boolean pwdMatch = false;
							if (dbBean.getPwd().equals(
									enterpriseInfoBean.getPwd()) || autoLogin)
								pwdMatch = true;
							if (dbBean.getPwd().length() <= 0 || autoLogin)
								pwdChange = pwdMatch;

						} else if (!autoLogin)
						{
							enterpriseInfoBean.setPwd("");
						}
						Logger.printStdout("补全IDstart");
						// Copying the stored row's id makes the update below overwrite that row.
						enterpriseInfoBean.setId(dbBean.getId()); // 补全ID
						Logger.printStdout("补全IDend");
						Logger.printStdout("补全手机号start");
						enterpriseInfoBean.setCreatePhone(localPhone);// 补全手机号
						Logger.printStdout("补全手机号end");
						if (version || pwdChange)
						{
							db.update(enterpriseInfoBean);
							Logger.infoWithContext(context, "，更新企业");
						} else
						{
							Logger.infoWithContext(context,
									(new StringBuilder())
											.append("不满足更新条件:version=")
											.append(version)
											.append(",pwdChange:")
											.append(pwdChange).toString());
						}
					} else
					{
						db.save(enterpriseInfoBean);
						Logger.infoWithContext(context, "保存新企业");
					}
					// Becomes the app-wide current enterprise before the success message is
					// posted, so the screens refreshed by LoginHandler see it.
					app.enterpriseInfo = enterpriseInfoBean;
					Logger.infoWithContext(context, "登录完成！");
					handler.obtainMessage(2).sendToTarget();
				} else
				{
					handler.obtainMessage(-1, "数据异常").sendToTarget();
				}
			} else
			{
				handler.obtainMessage(-1, "登录失败").sendToTarget();
			}
	}

	@Override
	public final void onEnterpriseResult(int type, EnterpriseSimpleBean bean)
	{
		// Only type 0 carries list entries. Each call posts message 1, so the handler re-selects
		// the first entry after every arrival.
		if (type == 0)
		{
			if (enterprises != null)
			{
				if (bean != null)
				{
					boolean contains = false;
					for (int i = 0; i < enterprises.size(); i++)
					{
						EnterpriseSimpleBean item = (EnterpriseSimpleBean) enterprises
								.get(i);
						// An entry with a known org id is replaced in place to keep its position.
						// With [A(1), B(2)], a new bean for org 2 replaces B at index 1.
						if (item.getOrgId() == bean.getOrgId())
						{
							enterprises.remove(i);
							enterprises.add(i, bean);
							contains = true;
							break;
						}
					}
					if (!contains)
						enterprises.add(bean);
				}
			} else
			{
				enterprises = new ArrayList();
				if (bean != null)
					enterprises.add(bean);
			}
			handler.obtainMessage(1).sendToTarget();
		}
	}

	/**
	 * Creates a local row from list data. The password is stored only when auto-login is ticked
	 * and the field is non-empty.
	 */
	final void saveEnterprise(EnterpriseSimpleBean enterprise)
	{
		EnterpriseInfoBean enterpriseBean = new EnterpriseInfoBean();
		enterpriseBean.setOrgId(enterprise.getOrgId());
		enterpriseBean.setVersion(enterprise.getVersion());
		enterpriseBean.setShortname(enterprise.getShortName());
		if (views.autoLoginBox.isChecked())
		{
			String pwd = views.enterprisePwd.getText().toString();
			if (StringUtils.isNotEmpty(pwd))
				enterpriseBean.setPwd(pwd);
		}
		db.save(enterpriseBean);
	}

	final void dismissProgress()
	{
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public final void register()
	{
		Logger.printStdout((new StringBuilder()).append("Name:").append(simpleName)
				.toString());
		// Both bus listener tables are keyed by the class's simple name, so every instance of this
		// dialog registers under the same key.
		app.enterpriseBus.messageProtocol.listeners.put(simpleName, this);
		app.enterpriseBus.getEnterprise.listeners.put(simpleName, this);
	}

	public final void unregister()
	{
		app.enterpriseBus.messageProtocol.listeners.remove(simpleName);
		app.enterpriseBus.getEnterprise.listeners.remove(simpleName);
	}
}
