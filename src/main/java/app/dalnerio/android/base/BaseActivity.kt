package app.dalnerio.android.base

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
