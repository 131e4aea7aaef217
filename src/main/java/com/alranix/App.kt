package com.alranix

import android.app.Application

class App : Application()
