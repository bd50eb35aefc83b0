/*
 * Holds direct references to fragment_login's views and to the bound login view model. A subclass
 * supplies setViewmodel and the rebinding logic.
 */
package io.belrenix.pop_app_android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import io.belrenix.pop_app_android.R;
import io.belrenix.pop_app_android.v2.launchflow.login.LoginViewModel;

/** Binding of fragment_login (variable viewmodel), written by hand in the shape data binding generates. */
public abstract class FragmentLoginBinding extends ViewDataBinding {
  /**
   * Each view field is looked up once by id in the constructor. An id that is absent from the
   * root's view tree leaves its field null.
   */
  public final DecoratedBarcodeView LABarcodeScannerView;
  public final TextView LABarcodeScannerCancelView;
  public final FrameLayout LABarcodeScannerViewContainer;
  public final Button LAButtonSkipLogin;
  public final Button LALoginButton;
  public final ProgressBar LALoginProgressBar;
  public final EditText LAPasswordField;
  public final TextView LAScanCodeButton;
  public final LinearLayout LASecondaryButton;
  public final TextView LASecondaryText;
  public final EditText LAUserNameField;
  public final View arrow;

  /**
   * The last view model given to setViewmodel, null until then. getViewmodel returns it, and
   * FragmentLoginBindingImpl reads it when binding and on clicks.
   */
  protected LoginViewModel mViewmodel;

  /**
   * component and localFieldCount go straight to ViewDataBinding. localFieldCount is how many
   * observables the subclass may register through updateRegistration.
   */
  protected FragmentLoginBinding(Object component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
    LABarcodeScannerView = root.findViewById(R.id.LA_BarcodeScannerView);
    LABarcodeScannerCancelView = root.findViewById(R.id.LA_BarcodeScannerCancelView);
    LABarcodeScannerViewContainer = root.findViewById(R.id.LA_BarcodeScannerViewContainer);
    LAButtonSkipLogin = root.findViewById(R.id.LA_ButtonSkipLogin);
    LALoginButton = root.findViewById(R.id.LA_LoginButton);
    LALoginProgressBar = root.findViewById(R.id.LA_LoginProgressBar);
    LAPasswordField = root.findViewById(R.id.LA_PasswordField);
    LAScanCodeButton = root.findViewById(R.id.LA_ScanCodeButton);
    LASecondaryButton = root.findViewById(R.id.LA_SecondaryButton);
    LASecondaryText = root.findViewById(R.id.LA_SecondaryText);
    LAUserNameField = root.findViewById(R.id.LA_UserNameField);
    arrow = root.findViewById(R.id.arrow);
  }

  /**
   * Implemented by FragmentLoginBindingImpl, which also marks the binding dirty and schedules a
   * rebind.
   */
  public abstract void setViewmodel(LoginViewModel viewmodel);

  public LoginViewModel getViewmodel() {
    return mViewmodel;
  }
}
