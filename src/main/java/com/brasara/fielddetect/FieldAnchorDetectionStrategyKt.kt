package com.brasara.fielddetect
