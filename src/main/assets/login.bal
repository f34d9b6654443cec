# wrapper class, view name, left, top, width, height (dip)[, text[, Property=value]]
anywheresoftware.b4a.objects.ImageViewWrapper,loginbackground,0,0,320,480
anywheresoftware.b4a.objects.PanelWrapper,loginpanel,16,24,288,432
anywheresoftware.b4a.objects.EditTextWrapper,activecodetextbox,48,48,224,48
anywheresoftware.b4a.objects.EditTextWrapper,websitetextbox,48,120,224,48
anywheresoftware.b4a.objects.EditTextWrapper,usernametextbox,48,192,224,48
anywheresoftware.b4a.objects.EditTextWrapper,passwordtextbox,48,264,224,48,,PasswordMode=true
anywheresoftware.b4a.objects.LabelWrapper,savelogin,64,336,144,48,Save login
anywheresoftware.b4a.objects.CompoundButtonWrapper$CheckBoxWrapper,savelogincheckbox,208,336,32,48
anywheresoftware.b4a.objects.ButtonWrapper,login,48,384,224,48,Login
anywheresoftware.b4a.objects.LabelWrapper,aboutus,8,448,96,28,About us
anywheresoftware.b4a.objects.ImageViewWrapper,menu,280,8,32,32
anywheresoftware.b4a.objects.ImageViewWrapper,schoollogo,48,160,224,160
