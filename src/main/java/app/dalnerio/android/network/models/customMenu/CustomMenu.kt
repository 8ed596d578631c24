package app.dalnerio.android.network.models.customMenu

class CustomMenu
