# wrapper class, view name, left, top, width, height (dip)[, text[, Property=value]]
anywheresoftware.b4a.objects.EditTextWrapper,bugtext,0,0,320,480,,SingleLine=false
anywheresoftware.b4a.objects.ButtonWrapper,bugcanclebtn,10,420,140,48,Cancel
anywheresoftware.b4a.objects.ButtonWrapper,bugsendbtn,170,420,140,48,Send
