package com.galtavo.app.fragments;
