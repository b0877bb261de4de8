package com.brasara
