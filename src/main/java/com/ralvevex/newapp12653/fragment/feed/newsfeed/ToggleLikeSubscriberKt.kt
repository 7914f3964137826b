package com.ralvevex.newapp12653.fragment.feed.newsfeed
