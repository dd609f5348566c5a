[{"progTitle":"Notes","progCat":"Tools","progLink":"com.example.notes","Gplay":"ScKit-12ff9719dcbbc284fe37c4a9bf394061"},
{"progTitle":"Chess","progCat":"Games","progLink":"http://127.0.0.1:8000/app.apk"}]
