package by.alreza.skeletApp.medcard.common.ui.bottomsheet
